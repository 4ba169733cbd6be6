/*
 * Defines the app's fixed brand and badge colors and wraps Compose content in a Material 3 light
 * theme built from some of them.
 */
package com.elnobex.parent.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

val BrandTeal = Color(0xFF113E3A)
val BrandTealDark = Color(0xFF073D38)
val BrandMint = Color(0xFF23C7B7)
val BrandMint2 = Color(0xFF63E6D8)
val BrandBg = Color(0xFFE9EDF0)
val BrandCard = Color(0xFFFFFFFF)
val BrandInk = Color(0xFF17212B)
val BrandLine = Color(0xFFE1E8EA)
val BrandMuted = Color(0xFF75868E)
val BrandDanger = Color(0xFFEF6B6B)
val BrandWarn = Color(0xFFF0B44D)
val BrandOk = Color(0xFF2DBB7F)
val BrandBlue = Color(0xFF4779E8)

/**
 * Badge colors pair a light background with a darker foreground of the same hue, such as
 * BadgeRedFg text on BadgeRedBg.
 */
val BadgeRedBg = Color(0xFFFFE8E8)
val BadgeRedFg = Color(0xFFA53E3E)
val BadgeYellowBg = Color(0xFFFFF4D7)
val BadgeYellowFg = Color(0xFF8B671B)
val BadgeGreenBg = Color(0xFFE1F8EF)
val BadgeGreenFg = Color(0xFF1A7A58)
val BadgeBlueBg = Color(0xFFE5F2FF)
val BadgeBlueFg = Color(0xFF2B67A1)

/**
 * surfaceTint equals the white card color, so Material 3 elevation tinting leaves surfaces white;
 * roles not set here keep lightColorScheme defaults.
 */
private val ElnoBexColorScheme = lightColorScheme(
    primary = BrandTeal,
    onPrimary = Color.White,
    secondary = BrandMint,
    background = BrandBg,
    onBackground = BrandInk,
    surface = BrandCard,
    onSurface = BrandInk,
    surfaceTint = BrandCard,
    surfaceContainer = BrandCard
)

@Composable
fun ElnoBexTheme(content: @Composable () -> Unit) {
    // There is no dark scheme, so this light scheme applies whatever the system setting.
    MaterialTheme(colorScheme = ElnoBexColorScheme, content = content)
}
