/*
 * Declares a repository class together with the result and UI model types it exposes: a sealed
 * outcome for consult syncing, plus immutable snapshots for a period report and a subject detail.
 * All collaborators arrive through the constructor and are kept private, so one instance fixes its
 * data sources for its lifetime.
 */
package com.elnobex.parent.data

import android.content.Context
import com.elnobex.parent.data.entity.CommentEntity
import com.elnobex.parent.data.entity.HomeworkItemEntity
import com.elnobex.parent.data.entity.TestScoreItemEntity
import com.elnobex.parent.data.entity.WrongAnswerEntity
import com.elnobex.parent.network.dto.SubjectCompareDto

class ElnoBexRepository (
    private val learningDao: LearningDao,
    private val appServerSession: AppServerSession,
    private val consentBleDataSource: ConsentBleDataSource,
    private val applicationContext: Context,
    private val preferencesManager: PreferencesManager
) {
    /**
     * Sealed, so a when over a result must cover all three cases and needs no else branch.
     */
    sealed class ConsultSyncResult {
        /**
         * Singleton objects, so callers can match them with is or compare by identity.
         */
        object Synced : ConsultSyncResult()
        object NotRegisteredYet : ConsultSyncResult()
        /**
         * As a data class, two failures are equal exactly when their message texts match.
         */
        data class Failed(val message: String) : ConsultSyncResult()
    }

    /** 구간 성장 리포트 */
    data class PeriodReportUi(
        val averageScore: Double,
        val averageDelta: Double,
        val attendanceRate: Int,
        val homeworkRate: Int,
        val capabilityRadar: Map<String, Int>,
        val subjectCompare: List<SubjectCompareDto>,
        val trend: List<Double>,
        val trendDates: List<String>,
        val aiBriefing: String?,
        val periodStart: String?,
        val periodEnd: String?,
        val unavailableCapabilities: List<String>,
    )

    /** 과목 상세 */
    data class SubjectDetailUi(
        val subject: String,
        val attendanceRate: Int,
        val homeworkDone: Int,
        val homeworkTotal: Int,
        val nextPlan: String,
        val previewText: String,
        val testScores: List<Int>,
        val lessons: List<String>,
        val homeworkItems: List<HomeworkItemEntity>,
        val wrongAnswers: List<WrongAnswerEntity>,
        val comments: List<CommentEntity>,
        val testScoreItems: List<TestScoreItemEntity>,
        val sampleScores: Int,
        val sampleHomework: Int,
        val sampleAttendance: Int,
    )

}
