package com.elnobex.parent.ui.portal

// Opens the timetable page on the portal navigation stack.
internal fun adminTimetableClick(nav: PortalNav): () -> Unit = { nav.push(PortalPage("timetable")) }
