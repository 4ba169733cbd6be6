/*
 * Draws score charts with Compose: a line trend over successive values, paired previous/current
 * bar lists, and a radar (spider) chart of ability axes. The radar path runs from capabilityAxes,
 * which orders a key-to-score map into (label, score?) pairs, into the list-based RadarChart,
 * which positions every vertex, ring and label through pointAt. Both comparison lists pair
 * subjects with previous and current scores by index and draw each score with BarTrack, which
 * clamps it to 0..100. No state is shared between the composables.
 */
package com.elnobex.parent.ui.components

import android.graphics.Paint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elnobex.parent.ui.theme.BrandBlue
import com.elnobex.parent.ui.theme.BrandLine
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * Plots values left to right across the full width, scaling each between minValue and maxValue
 * into a band inset 24px from every edge of a canvas chartHeight tall, with an optional row of
 * labels underneath.
 */
@Composable
fun LineTrendChart(
    values: List<Int>,
    modifier: Modifier = Modifier,
    minValue: Int = 60,
    maxValue: Int = 100,
    chartHeight: Dp = 160.dp,
    showLabels: Boolean = true,
    labels: List<String>? = null
) {
    // An empty list emits nothing at all, not even the empty canvas.
    if (values.isEmpty()) return

    androidx.compose.foundation.layout.Column(modifier = modifier.fillMaxWidth()) {
        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .height(chartHeight)
        ) {
            // Five horizontal grid lines split the inner band (height minus 48px) into four equal
            // steps, from the top inset down to the bottom inset.
            val stepY = (size.height - 48f) / 4
            val top = 24f
            for (i in 0..4) {
                val y = top + stepY * i
                drawLine(
                    color = BrandLine,
                    start = Offset(24f, y),
                    end = Offset(size.width - 24f, y),
                    strokeWidth = 1f
                )
            }
            // Example: 5 values on a 348px-wide, 160px-tall canvas put index 2 at x = 24 + 300*2/4
            // = 174, and a value of 80 with range 60..100 at y = 160 - 24 - 0.5*112 = 80. With one
            // value the divisor is raised to 1, so that point sits at the left inset.
            val points = values.mapIndexed { index, value ->
                val x = 24f + (size.width - 48f) * index / (values.size - 1).coerceAtLeast(1)
                val y = size.height - 24f - (value - minValue).toFloat() / (maxValue - minValue) * (size.height - 48f)
                Offset(x, y)
            }
            // Joins consecutive points, giving size-1 segments; a single point draws no line.
            for (i in 0 until points.size - 1) {
                drawLine(BrandBlue, points[i], points[i + 1], strokeWidth = 5f)
            }
            // Each point gets a white fill and then a stroked ring, so the dot covers the line
            // ends meeting there.
            points.forEach { point ->
                drawCircle(Color.White, radius = 8f, center = point)
                drawCircle(BrandBlue, radius = 8f, center = point, style = androidx.compose.ui.graphics.drawscope.Stroke(width = 3f))
            }
        }
        if (showLabels) {
            androidx.compose.foundation.layout.Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // The number of labels follows values, not labels; an index with no entry in
                // labels falls back to its 1-based number with a suffix.
                values.forEachIndexed { index, _ ->
                    Text(
                        text = labels?.getOrNull(index) ?: "${index + 1}회",
                        color = androidx.compose.ui.graphics.Color(0xFF6D7A82),
                        fontSize = 11.sp
                    )
                }
            }
        }
    }
}

/**
 * A denser version of CompareBarChart: narrower columns, thinner bars, and the raw values always
 * shown as text.
 */
@Composable
fun CompactCompareList(
    subjects: List<String>,
    previous: List<Int>,
    current: List<Int>,
    modifier: Modifier = Modifier
) {
    androidx.compose.foundation.layout.Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(7.dp)
    ) {
        // Subjects drive the rows, so scores past the end of subjects are ignored, and a missing
        // previous or current score becomes 0.
        subjects.forEachIndexed { index, subject ->
            val p = previous.getOrNull(index) ?: 0
            val c = current.getOrNull(index) ?: 0
            androidx.compose.foundation.layout.Row(
                modifier = Modifier,
                horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = subject,
                    modifier = Modifier.width(28.dp),
                    fontSize = 11.sp
                )
                androidx.compose.foundation.layout.Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(3.dp)
                ) {
                    BarTrack(percent = p, color = androidx.compose.ui.graphics.Color(0xFFD7DFE3), barHeight = 6.dp)
                    BarTrack(percent = c, color = BrandBlue, barHeight = 6.dp)
                }
                // The text shows the unclamped scores, while BarTrack clamps the bar lengths to
                // 0..100.
                Text(
                    text = "$p→$c",
                    modifier = Modifier.width(44.dp),
                    fontSize = 10.sp,
                    maxLines = 1
                )
            }
        }
    }
}

// 능력 축 정의: radar 키 -> 표시 라벨.
private val CAPABILITY_AXES = listOf(
    "성취도" to "성취도",
    "과제수행" to "과제수행",
    "출석" to "출석",
    "오답관리" to "오답정리",
    "수업참여" to "수업참여",
    "학습지속성" to "학습지속성"
)

/**
 * radar 카드용 능력 축: (라벨, 점수). 점수가 없으면 null(미집계 → 축 위치에서 점선 표시 + 라벨 '집계 전').
 * 정의된 축에 없는 radar 키는 원시 키를 그대로 라벨로 써서 뒤에 붙인다.
 */
fun capabilityAxes(radar: Map<String, Int>): List<Pair<String, Int?>> {
    // An absent key gives null, which marks the axis as not yet counted. The order always follows
    // CAPABILITY_AXES, not the map.
    val ordered = CAPABILITY_AXES.map { (key, label) -> label to radar[key] }
    // Radar keys not defined in CAPABILITY_AXES are kept under their raw key as the label and
    // appended in the map's iteration order. Example: a key "x" mapped to 70 becomes ("x", 70)
    // after the six defined axes.
    val extras = radar.filterKeys { k -> CAPABILITY_AXES.none { it.first == k } }
        .map { (k, v) -> k to v }
    // The result always has at least the six defined axes, so it never falls under RadarChart's
    // three-axis minimum.
    return ordered + extras
}

/**
 * Every map value is non-null, so this overload never marks an axis as not yet counted.
 */
@Composable
fun RadarChart(
    values: Map<String, Int>,
    modifier: Modifier = Modifier
) {
    // Map 값은 모두 집계된 축으로 그린다. 집계 전(null) 표시는 (라벨,점수?) 버전에서.
    RadarChart(axes = values.map { (label, value) -> label to value }, modifier = modifier)
}

/**
 * 능력 축 방사형 그래프. axes: (라벨, 점수) — 점수가 null 이면 집계 전으로 보고 값 0(중심)으로 그리며,
 * 그 축선은 회색 점선, 라벨 아래에는 '집계 전'을 표시한다. 축 순서(정점 각도)는 입력 순서 그대로다.
 * 축이 3개 미만이면 아무것도 그리지 않는다.
 * labelScale: 라벨 글자 크기 배율(기본 1배).
 */
@Composable
fun RadarChart(
    axes: List<Pair<String, Int?>>,
    modifier: Modifier = Modifier,
    labelScale: Float = 1f
) {
    // These three lists run parallel by axis index; a null score is drawn at 0 but flagged in
    // missing.
    val labels = axes.map { it.first }
    val values = axes.map { (_, v) -> v ?: 0 }
    val missing = axes.map { (_, v) -> v == null }
    val labelArgb = android.graphics.Color.rgb(0x40, 0x51, 0x5A)
    val mutedArgb = android.graphics.Color.rgb(0xA9, 0xB5, 0xBA)
    Box(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(1.05f),
        contentAlignment = Alignment.Center
    ) {
        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.05f)
        ) {
            val count = labels.size
            // With fewer than three axes no polygon can be formed, so the canvas stays empty while
            // the Box still takes up its space.
            if (count < 3) return@Canvas
            val centerX = size.width / 2
            val centerY = size.height / 2
            // The radius is 62% of half the shorter side, leaving room outside for the labels.
            // Example: 420x400 gives 200*0.62 = 124.
            val radius = (minOf(size.width, size.height) / 2) * 0.62f
            // Example: width 420 gives 420/22 ≈ 19.1, which lies within 18..32. labelScale is
            // applied after the clamp, so the result can leave that range.
            val labelTextSize = (size.width / 22f).coerceIn(18f, 32f) * labelScale

            // 배경 거미줄
            for (ring in listOf(0.2f, 0.4f, 0.6f, 0.8f, 1f)) {
                // Each ring is a closed polygon through all axis directions at 20%, 40% … 100% of
                // the radius.
                val path = androidx.compose.ui.graphics.Path().apply {
                    for (index in 0 until count) {
                        val point = pointAt(centerX, centerY, count, radius * ring, index)
                        if (index == 0) moveTo(point.x, point.y) else lineTo(point.x, point.y)
                    }
                    close()
                }
                drawPath(path, BrandLine, style = androidx.compose.ui.graphics.drawscope.Stroke(width = 1.5f))
            }

            // 축선 — 집계 전(null) 축은 회색 점선
            for (index in 0 until count) {
                // Axes with no score get a lighter colour and an 8-on/8-off dash so the missing
                // data stays visible.
                val axisColor = if (missing[index]) {
                    androidx.compose.ui.graphics.Color(0xFFD5DCDF)
                } else {
                    BrandLine
                }
                drawLine(
                    axisColor,
                    Offset(centerX, centerY),
                    pointAt(centerX, centerY, count, radius, index),
                    strokeWidth = 1.5f,
                    pathEffect = if (missing[index]) {
                        androidx.compose.ui.graphics.PathEffect.dashPathEffect(floatArrayOf(8f, 8f))
                    } else null
                )
            }

            // 데이터 다각형 — 반투명 채움 + 두꺼운 외곽선. 점수는 0~100 으로 잘라 반지름에 비례시킨다.
            val dataPath = androidx.compose.ui.graphics.Path().apply {
                for (index in 0 until count) {
                    // A score of 85 puts the vertex at 0.85 of the radius, and 120 is capped at
                    // the rim. A missing axis counts as 0, which pulls the polygon into the centre
                    // on that axis.
                    val ratio = values[index].coerceIn(0, 100) / 100f
                    val point = pointAt(centerX, centerY, count, ratio * radius, index)
                    if (index == 0) moveTo(point.x, point.y) else lineTo(point.x, point.y)
                }
                close()
            }
            // The fill is drawn before the stroke so the outline lies on top of it.
            drawPath(dataPath, BrandBlue.copy(alpha = 0.2f), style = androidx.compose.ui.graphics.drawscope.Fill)
            drawPath(dataPath, BrandBlue, style = androidx.compose.ui.graphics.drawscope.Stroke(width = 4f))

            // 정점 + 라벨
            for (index in 0 until count) {
                // The polygon still passes through the centre for missing axes, but no dot is
                // drawn there.
                if (missing[index]) continue      // 미관측 축은 꼭짓점을 그리지 않음
                val ratio = values[index].coerceIn(0, 100) / 100f
                drawCircle(BrandBlue, radius = 6f, center = pointAt(centerX, centerY, count, ratio * radius, index))
            }
            // A native Paint is used because the text is drawn on the underlying Android canvas.
            // It is shared across all labels, so colour and bold are set for every axis.
            val paint = Paint().apply {
                textSize = labelTextSize
                textAlign = Paint.Align.CENTER
                isAntiAlias = true
            }
            for (index in 0 until count) {
                // Labels sit 1.5 text sizes beyond the outer ring along their axis. The score line
                // is drawn 1.05 text sizes below the name.
                val point = pointAt(centerX, centerY, count, radius + labelTextSize * 1.5f, index)
                paint.color = if (missing[index]) mutedArgb else labelArgb
                paint.isFakeBoldText = !missing[index]
                drawContext.canvas.nativeCanvas.drawText(labels[index], point.x, point.y - labelTextSize * 0.15f, paint)
                // Reset so the score line under the name is never bold.
                paint.isFakeBoldText = false
                drawContext.canvas.nativeCanvas.drawText(
                    if (missing[index]) "집계 전" else "${values[index]}",
                    point.x,
                    point.y - labelTextSize * 0.15f + labelTextSize * 1.05f,
                    paint
                )
            }
        }
    }
}

/**
 * Angles start at -π/2, which is straight up, and advance clockwise because y grows downward.
 * Example: with total 4, index 1 gives angle 0 (right of centre) and index 2 gives π/2 (below
 * centre).
 */
private fun pointAt(cx: Float, cy: Float, total: Int, radius: Float, index: Int): Offset {
    val angle = -PI.toFloat() / 2 + 2 * PI.toFloat() * index / total
    return Offset(cx + radius * cos(angle), cy + radius * sin(angle))
}

/**
 * Each subject gets a row with a muted previous bar over a blue current bar, followed by a legend
 * naming the two colours.
 */
@Composable
fun CompareBarChart(
    subjects: List<String>,
    previous: List<Int>,
    current: List<Int>,
    modifier: Modifier = Modifier,
    leftLabel: String = "이전",
    rightLabel: String = "현재"
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        // Rows come from subjects; missing scores at an index become 0.
        subjects.forEachIndexed { index, subject ->
            CompareBarRow(
                subject = subject,
                previous = previous.getOrNull(index) ?: 0,
                current = current.getOrNull(index) ?: 0
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 2.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The square glyphs act as colour keys whose colours match the bars in CompareBarRow.
            Text("■ $leftLabel", color = Color(0xFF87949A), fontSize = 12.sp)
            Text("■ $rightLabel", color = BrandBlue, fontSize = 12.sp)
        }
    }
}

@Composable
private fun CompareBarRow(subject: String, previous: Int, current: Int) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = subject,
            modifier = Modifier.width(48.dp),
            fontSize = 13.sp
        )
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            BarTrack(percent = previous, color = androidx.compose.ui.graphics.Color(0xFFD7DFE3), barHeight = 7.dp)
            BarTrack(percent = current, color = BrandBlue, barHeight = 7.dp)
        }
        // A score of 0 or below is shown as "-", so a defaulted missing score reads as absent
        // rather than 0.
        Text(
            text = "${if (previous > 0) previous else "-"}→${if (current > 0) current else "-"}",
            modifier = Modifier.width(64.dp),
            fontSize = 12.sp
        )
    }
}

/**
 * Draws a full-width track with the same large corner radius, then a fill from the left whose
 * width is proportional to the clamped percent.
 */
@Composable
private fun BarTrack(percent: Int, color: Color, barHeight: Dp = 10.dp) {
    val clamped = percent.coerceIn(0, 100)
    Canvas(
        modifier = Modifier
            .fillMaxWidth()
            .height(barHeight)
    ) {
        drawRoundRect(color = androidx.compose.ui.graphics.Color(0xFFEDF1F2), cornerRadius = androidx.compose.ui.geometry.CornerRadius(999f, 999f))
        // Example: on a 200px track, 45 fills 90px, and 130 is clamped to 100 and fills all 200px.
        val fillWidth = size.width * (clamped / 100f)
        drawRoundRect(color = color, size = androidx.compose.ui.geometry.Size(fillWidth, size.height), cornerRadius = androidx.compose.ui.geometry.CornerRadius(999f, 999f))
    }
}
