/*
 * Provides the shared Compose building blocks of the portal screens: a column-scaled table of Cell
 * rows, cards, headings, buttons, tab and subject selectors, progress bars and a line chart that
 * leaves gaps for missing values. Every composable here is stateless. Selection and clicks arrive
 * as parameters such as selected, onSelect and onClick, so the caller owns state and recomposes
 * with new values. PortalTable lays out Cell values built by cell and badgeCell. riskTone and
 * deltaTone turn numbers into BadgeTone values for badges.
 */
package com.elnobex.parent.ui.portal

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elnobex.parent.ui.components.BadgeTone
import com.elnobex.parent.ui.components.StatusBadge

/**
 * Shared colors for muted header text, soft body text and the table's divider lines, reused by
 * several widgets below.
 */
val InkMuted = Color(0xFF6C7C84)
val InkSoft = Color(0xFF52676F)
val LineColor = Color(0xFFEDF1F2)

/**
 * Plain-text cell. PortalTable reads bold only in its plain-text branch, so it changes the font
 * weight and nothing else.
 */
fun cell(text: String, bold: Boolean = false) = Cell(text, bold = bold)

/**
 * Single-badge cell. PortalTable draws cell.text inside a StatusBadge of this tone instead of
 * plain text, unless the cell also carries a badges list, which takes precedence.
 */
fun badgeCell(text: String, tone: BadgeTone) = Cell(text, badge = tone)

/**
 * Draws a header row and data rows, giving each column one fixed width and placing a 1dp divider
 * under the header and after each row. Cells look up their width in renderWidths by position, so
 * headers and each row are expected to have at most as many entries as baseWidths. When onRowClick
 * is given, every row becomes clickable and reports its index in rows.
 */
@Composable
fun PortalTable(
    headers: List<String>,
    rows: List<List<Cell>>,
    baseWidths: List<Dp>,
    emptyText: String = "표시할 기록이 없습니다.",
    onRowClick: ((Int) -> Unit)? = null,
) {
    BoxWithConstraints(Modifier.fillMaxWidth()) {
        val base = baseWidths.fold(0.dp) { acc, width -> acc + width }
        // 열 폭 합계가 가용 폭보다 넓으면 모든 열을 같은 비율로 줄인다.
        val scale = if (base > maxWidth) maxWidth / base else 1f
        // Example: base widths of 120, 80 and 200dp sum to 400dp; at a 300dp maxWidth the scale is
        // 0.75, so the columns render at 90, 60 and 150dp.
        val renderWidths: List<Dp> = baseWidths.map { it * scale }
        // Dividers use this summed width rather than the full screen width, so they end at the
        // last column when the columns are narrower than the screen.
        val totalWidth = renderWidths.fold(0.dp) { acc, width -> acc + width }
        Column(Modifier.fillMaxWidth()) {
            Row(Modifier.padding(vertical = 2.dp)) {
                headers.forEachIndexed { index, header ->
                    Text(
                        text = header,
                        modifier = Modifier.width(renderWidths[index]).padding(horizontal = 4.dp, vertical = 8.dp),
                        color = InkMuted,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
            Box(Modifier.width(totalWidth).height(1.dp).background(LineColor))
            // With no rows, only the emptyText message appears under the header divider, and the
            // row loop below draws nothing.
            if (rows.isEmpty()) {
                Text(emptyText, Modifier.padding(10.dp), color = Color(0xFF9AAAB0), fontSize = 12.sp)
            }
            rows.forEachIndexed { rowIndex, row ->
                val rowModifier = if (onRowClick != null) Modifier.clickable(onClick = PortalRowClick(onRowClick, rowIndex)) else Modifier
                Row(rowModifier.padding(vertical = 2.dp), verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
                    row.forEachIndexed { index, cell ->
                        Box(Modifier.width(renderWidths[index]).padding(horizontal = 4.dp, vertical = 8.dp)) {
                            // Order matters: a badges list wins over a single badge, and only a
                            // cell with neither shows text with its optional color, bold weight
                            // and sub line.
                            when {
                                cell.badges != null -> Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = androidx.compose.ui.Alignment.Top) {
                                    // Each pair destructures into a label and a tone, giving one
                                    // StatusBadge per entry laid out side by side with 4dp
                                    // spacing.
                                    cell.badges.forEach { (text, tone) -> StatusBadge(text, tone) }
                                }
                                cell.badge != null -> StatusBadge(cell.text, cell.badge)
                                else -> Column {
                                    Text(
                                        text = cell.text,
                                        color = cell.color ?: Color(0xFF17212B),
                                        fontSize = 13.sp,
                                        fontWeight = if (cell.bold) FontWeight.Bold else FontWeight.Normal,
                                    )
                                    // The optional sub line sits under the main text in smaller
                                    // muted type; a null sub adds nothing.
                                    cell.sub?.let { Text(it, color = InkMuted, fontSize = 11.sp) }
                                }
                            }
                        }
                    }
                }
                Box(Modifier.width(totalWidth).height(1.dp).background(LineColor))
            }
        }
    }
}

/**
 * Rounded white card with a light border and 18dp inner padding. The caller's modifier comes
 * first, so its size constraints apply outside the border. Clickable is applied before padding, so
 * the whole card, padding included, responds to taps, and with a null onClick no click modifier is
 * added.
 */
@Composable
fun PCard(modifier: Modifier = Modifier, onClick: (() -> Unit)? = null, content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(18.dp))
            .border(1.dp, Color(0xFFE1E8EA), RoundedCornerShape(18.dp))
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(18.dp),
        content = content,
    )
}

/**
 * The title takes all remaining width through weight(1f), which pushes the optional badge to the
 * right end; with no badge the row holds only the title.
 */
@Composable
fun SectionTitle(title: String, badge: String? = null, tone: BadgeTone = BadgeTone.BLUE) {
    Row(Modifier.fillMaxWidth().padding(bottom = 12.dp), verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
        Text(title, Modifier.weight(1f), fontSize = 17.sp, fontWeight = FontWeight.Bold)
        badge?.let { StatusBadge(it, tone) }
    }
}

/**
 * Bold 16sp heading with 8dp bottom padding added after the caller's modifier.
 */
@Composable
fun H3(text: String, modifier: Modifier = Modifier) {
    Text(text, modifier.padding(bottom = 8.dp), fontSize = 16.sp, fontWeight = FontWeight.Bold)
}

/**
 * Body paragraph with a fixed 23sp line height and 8dp spacing below; color defaults to the
 * standard dark text.
 */
@Composable
fun Para(text: String, color: Color = Color(0xFF17212B)) {
    Text(text, Modifier.padding(bottom = 8.dp), color = color, fontSize = 14.sp, lineHeight = 23.sp)
}

/**
 * Dark gradient panel showing the title, then each paragraph, then an inner translucent answer
 * block, then any extra content. The answer block appears only when answerTitle is set or
 * answerLines is non-empty.
 */
@Composable
fun AiBox(
    title: String,
    paragraphs: List<String>,
    answerTitle: String? = null,
    answerLines: List<String> = emptyList(),
    extra: (@Composable ColumnScope.() -> Unit)? = null,
) {
    Column(
        Modifier
            .fillMaxWidth()
            .background(Brush.linearGradient(listOf(Color(0xFF10252A), Color(0xFF173D3C))), RoundedCornerShape(18.dp))
            .padding(18.dp),
    ) {
        Text(title, color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Bold)
        paragraphs.forEach { text ->
            Text(text, Modifier.padding(top = 10.dp), color = Color.White, fontSize = 14.sp, lineHeight = 24.sp)
        }
        if (answerTitle != null || answerLines.isNotEmpty()) {
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp)
                    .background(Color.White.copy(alpha = .08f), RoundedCornerShape(12.dp))
                    .padding(12.dp),
            ) {
                answerTitle?.let {
                    Text(it, color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                }
                answerLines.forEach { line ->
                    if (line.startsWith("##")) {
                        Text(line.removePrefix("##").trim(), Modifier.padding(top = 10.dp), color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                    } else {
                        Text(line, Modifier.padding(top = 4.dp), color = Color.White, fontSize = 13.sp, lineHeight = 21.sp)
                    }
                }
            }
        }
        // extra runs in this column's scope, so its content stacks below the answer block and can
        // use ColumnScope modifiers.
        extra?.invoke(this)
    }
}

/**
 * Each title/body pair becomes its own bordered box with a bold title over softer body text, with
 * the boxes spaced 10dp apart; an empty list leaves only the 12dp top padding.
 */
@Composable
fun MiniSummary(items: List<Pair<String, String>>) {
    Column(Modifier.fillMaxWidth().padding(top = 12.dp), horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.spacedBy(10.dp)) {
        items.forEach { (title, body) ->
            Column(
                Modifier
                    .fillMaxWidth()
                    .background(Color(0xFFF7FAF9), RoundedCornerShape(14.dp))
                    .border(1.dp, Color(0xFFE4ECEB), RoundedCornerShape(14.dp))
                    .padding(14.dp),
            ) {
                Text(title, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                Text(body, Modifier.padding(top = 4.dp), color = InkSoft, fontSize = 13.sp, lineHeight = 20.sp)
            }
        }
    }
}

/**
 * Filled button with a bold label; enabled is passed straight to Material's Button, which applies
 * its own disabled styling.
 */
@Composable
fun PrimaryButton(text: String, modifier: Modifier = Modifier, enabled: Boolean = true, onClick: () -> Unit) {
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF23C7B7), contentColor = Color(0xFF073F39)),
    ) { Text(text, fontWeight = FontWeight.Bold) }
}

/**
 * Outlined button with tight padding; the label is kept to one line and cut with an ellipsis when
 * it does not fit.
 */
@Composable
fun SecondaryButton(text: String, modifier: Modifier = Modifier, enabled: Boolean = true, onClick: () -> Unit) {
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = RoundedCornerShape(10.dp),
        border = androidx.compose.foundation.BorderStroke(1.dp, Color(0xFFDBE8E6)),
        colors = ButtonDefaults.outlinedButtonColors(containerColor = Color(0xFFEDF5F4), contentColor = Color(0xFF223344)),
        contentPadding = PaddingValues(horizontal = 10.dp, vertical = 8.dp),
    ) { Text(text, fontSize = 13.sp, overflow = TextOverflow.Ellipsis, maxLines = 1) }
}

/**
 * Every subject gets an equal share of the row through weight(1f). Highlighting compares strings,
 * so a selected value that matches no subject highlights none, and duplicate names would all
 * highlight together.
 */
@Composable
fun SubjectNav(subjects: List<String>, selected: String, onSelect: (String) -> Unit) {
    Row(Modifier.fillMaxWidth().padding(vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
        subjects.forEach { subject ->
            val active = subject == selected
            Box(
                Modifier
                    .weight(1f)
                    .background(if (active) Color(0xFFE9E0F7) else Color.White, RoundedCornerShape(12.dp))
                    .border(1.dp, Color(0xFFDBE4E6), RoundedCornerShape(12.dp))
                    .clickable { onSelect(subject) }
                    .padding(vertical = 10.dp),
                contentAlignment = Alignment.Center,
            ) { Text(subject, fontSize = 14.sp, fontWeight = FontWeight.Bold) }
        }
    }
}

/**
 * Padding comes before heightIn, so the 112dp minimum applies to the content inside the 16dp
 * padding, which makes the tile at least 144dp tall. The sub text is cut after three lines.
 */
@Composable
fun Tile(icon: String, title: String, sub: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    Column(
        modifier
            .background(Color(0xFFF1F4FF), RoundedCornerShape(18.dp))
            .border(1.dp, Color(0xFFE0E6EF), RoundedCornerShape(18.dp))
            .clickable(onClick = onClick)
            .padding(16.dp)
            .heightIn(min = 112.dp),
    ) {
        Text(icon, fontSize = 22.sp)
        Text(title, Modifier.padding(top = 8.dp, bottom = 6.dp), fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Text(sub, color = Color(0xFF53616B), fontSize = 13.sp, lineHeight = 19.sp, overflow = TextOverflow.Ellipsis, maxLines = 3)
    }
}

/**
 * Selection is by index: a selected value outside the options range highlights no pill. The 999dp
 * corner radius rounds each pill fully at any height.
 */
@Composable
fun PillTabs(options: List<String>, selected: Int, onSelect: (Int) -> Unit) {
    Row(Modifier.padding(bottom = 4.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
        options.forEachIndexed { index, option ->
            val active = index == selected
            Box(
                Modifier
                    .background(if (active) Color(0xFF183D3A) else Color.White, RoundedCornerShape(999.dp))
                    .border(1.dp, Color(0xFFDBE4E6), RoundedCornerShape(999.dp))
                    .clickable { onSelect(index) }
                    .padding(horizontal = 14.dp, vertical = 9.dp),
                contentAlignment = Alignment.TopStart,
            ) { Text(option, fontSize = 13.sp, color = if (active) Color.White else Color(0xFF17212B), fontWeight = if (active) FontWeight.Bold else FontWeight.Normal) }
        }
    }
}

/**
 * The value is clamped to 0..100 and divided by 100 to get the fill fraction, so 72 fills 0.72 of
 * the track, 135 fills it completely, and null leaves it empty while valueText shows "-".
 */
@Composable
fun MetricRow(label: String, value: Int? = null, valueText: String = value?.toString() ?: "-") {
    Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
        Text(label, Modifier.width(56.dp), fontSize = 13.sp, fontWeight = FontWeight.Bold)
        Box(Modifier.weight(1f).height(8.dp).background(Color(0xFFEDF2F3), RoundedCornerShape(999.dp))) {
            Box(Modifier.height(8.dp).fillMaxWidth(((value ?: 0).coerceIn(0, 100)) / 100f).background(Color(0xFF23C7B7), RoundedCornerShape(999.dp)))
        }
        Text(valueText, Modifier.width(44.dp).padding(start = 8.dp), fontSize = 13.sp, fontWeight = FontWeight.Bold)
    }
}

@Composable
fun Notice(text: String) {
    Text(text, Modifier.fillMaxWidth().background(Color(0xFFF2F8F7), RoundedCornerShape(12.dp)).padding(12.dp), color = InkSoft, fontSize = 12.sp, lineHeight = 19.sp)
}

/**
 * Thresholds are checked from the top down: 50 or more gives red, 30 to 49 gives yellow, anything
 * lower gives green, so 30 gives yellow and 29 gives green.
 */
fun riskTone(score: Int): BadgeTone = when {
    score >= 50 -> BadgeTone.RED
    score >= 30 -> BadgeTone.YELLOW
    else -> BadgeTone.GREEN
}

/**
 * Zero counts as green; only a negative delta gives red.
 */
fun deltaTone(delta: Int): BadgeTone = if (delta >= 0) BadgeTone.GREEN else BadgeTone.RED

/**
 * 값이 없는(null) 구간은 점을 그리지 않고, 그 좌우를 선으로 잇지 않는 꺾은선 차트.
 */
@Composable
fun GapLineChart(
    values: List<Int?>,
    labels: List<String>,
    labelEvery: Int = 1,
    minValue: Int = 0,
    maxValue: Int = 100,
) {
    val blue = Color(0xFF4779E8)
    Column(Modifier.fillMaxWidth()) {
        Canvas(Modifier.fillMaxWidth().height(150.dp)) {
            // Canvas coordinates are in pixels, so this 18px inset shrinks in dp on denser
            // screens.
            val pad = 18f
            val w = size.width
            val h = size.height
            // Five horizontal gridlines at equal steps run from the top inset to the bottom inset,
            // marking 0, 25, 50, 75 and 100 percent of the value range.
            for (i in 0..4) {
                val y = pad + i * (h - pad * 2) / 4
                drawLine(Color(0xFFE6EBEE), Offset(pad, y), Offset(w - pad, y), strokeWidth = 1f)
            }
            val n = values.size
            // Points are spread evenly between the insets: with w=300 and n=4 the step is
            // (300-36)/3=88, giving x values 18, 106, 194 and 282, while a single point sits at
            // the center.
            fun x(i: Int) = if (n <= 1) w / 2 else pad + i * (w - pad * 2) / (n - 1)
            // minValue maps to the bottom inset and maxValue to the top, and values outside that
            // range are clamped. With h=150, min 0 and max 100, v=75 gives 150-18-0.75*114=46.5.
            fun y(v: Int): Float = h - pad - (((v - minValue).toFloat() / (maxValue - minValue)).coerceIn(0f, 1f) * (h - pad * 2))
            // A segment is drawn only when both of its ends have values, so [60, null, 70] draws
            // two dots and no line.
            for (i in 0 until n - 1) {
                val a = values[i]
                val b = values[i + 1]
                if (a != null && b != null) {
                    drawLine(blue, Offset(x(i), y(a)), Offset(x(i + 1), y(b)), strokeWidth = 5f)
                }
            }
            // Dots are drawn after the lines so they sit on top: a white fill first, then a blue
            // ring over it.
            values.forEachIndexed { i, v ->
                if (v != null) {
                    val center = Offset(x(i), y(v))
                    drawCircle(Color.White, 8f, center)
                    drawCircle(blue, 8f, center, style = Stroke(width = 3f))
                }
            }
        }
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
            // Labels share the row width equally through weight, independent of the canvas x
            // positions.
            labels.forEachIndexed { i, label ->
                val shown = if (i % labelEvery == 0 || i == labels.lastIndex) label else ""
                Text(
                    shown,
                    Modifier.weight(1f),
                    color = Color(0xFF6D7A82),
                    fontSize = 9.sp,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                )
            }
        }
        // The count and average use only non-null values, and the summary line is hidden when
        // every value is null; [60, null, 69] reports 2 points with an average of 64.5, rounded to
        // 64.
        val present = values.filterNotNull()
        if (present.isNotEmpty()) {
            Text(
                "기록 있는 구간 ${present.size}곳 · 평균 ${present.average().roundToIntCompat()}점",
                Modifier.padding(top = 4.dp),
                color = InkMuted,
                fontSize = 11.sp,
            )
        }
    }
}

/**
 * Math.rint rounds to the nearest integer with ties going to the even one, so 64.5 becomes 64 and
 * 65.5 becomes 66.
 */
private fun Double.roundToIntCompat(): Int = Math.rint(this).toInt()
