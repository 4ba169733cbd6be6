// Stands in for the ElnoBex server's database: every record lives in memory and is lost on stop.
package com.elnobex.stubs

import java.time.Instant
import java.time.temporal.ChronoUnit

class Account(val id: String, var loginId: String, var password: String, var name: String, val role: String,
              var studentId: String? = null, var active: Boolean = true)
class Student(val id: String, val name: String, val school: String, val grade: String)
class Enrollment(val id: String, val studentId: String, val subject: String, var classId: String? = null)
class Teacher(val id: String, val name: String, val subject: String, var userId: String? = null)
class Klass(val id: String, var name: String, var subject: String, var teacherId: String?, var days: String?, var time: String?, var room: String?)
class Score(val id: String, val studentId: String, val subject: String, val examType: String, val examName: String, val date: String,
            val score: Int, val maxScore: Int, val classAvg: Int?, val wrongUnit: String?, val reason: String?, val comment: String?,
            val by: Account, val createdAt: String)
class Attendance(val id: String, val studentId: String, val subject: String, val date: String, val status: String,
                 val unexcused: Boolean?, val by: Account, val createdAt: String)
/** A subject record keeps the request's optional fields as sent (lesson, homework*, test*, wrong*, comment, nextPlan, participation). */
class SubjectRecord(val id: String, val studentId: String, val subject: String, val date: String, val fields: Map<String, Any?>,
                    val by: Account, val createdAt: String) {
    fun s(key: String) = (fields[key] as? String)?.takeIf { it.isNotBlank() }
    fun i(key: String) = (fields[key] as? Number)?.toInt()
}
class Note(val id: String, val studentId: String, val subject: String, val date: String, val fields: Map<String, String?>,
           val report: Map<String, Any?>, val by: Account, val createdAt: String)
class PostStudent(val studentId: String, val memo: String?, val fileIds: List<String>, val homeworkCheck: String?)
class LessonPost(val id: String, val classId: String, val className: String, val subject: String, val teacher: Account, val createdAt: String) {
    var date = ""; var lessonType = ""; var lesson = ""; var homeworkTitle: String? = null; var status = "DRAFT"
    var fileIds = listOf<String>(); var students = listOf<PostStudent>(); var updatedAt = createdAt; var sentAt: String? = null
}
class StoredFile(val id: String, val name: String, val contentType: String, val bytes: ByteArray, val owner: Account)

class Store {
    private var seq = 0
    fun id(prefix: String) = "$prefix${++seq}"
    fun now(): String = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString()

    val accounts = mutableListOf<Account>()
    val students = mutableListOf<Student>()
    val enrollments = mutableListOf<Enrollment>()
    val teachers = mutableListOf<Teacher>()
    val classes = mutableListOf<Klass>()
    val links = mutableListOf<Pair<String, String>>() // parent account id to student id
    val scores = mutableListOf<Score>()
    val attendance = mutableListOf<Attendance>()
    val records = mutableListOf<SubjectRecord>()
    val notes = mutableListOf<Note>()
    val posts = mutableListOf<LessonPost>()
    val files = mutableListOf<StoredFile>()

    fun account(id: String) = accounts.firstOrNull { it.id == id } ?: throw notFound("계정을 찾을 수 없습니다: $id")
    fun student(id: String) = students.firstOrNull { it.id == id } ?: throw notFound("학생을 찾을 수 없습니다: $id")
    fun teacher(id: String) = teachers.firstOrNull { it.id == id } ?: throw notFound("선생님을 찾을 수 없습니다: $id")
    fun klass(id: String) = classes.firstOrNull { it.id == id } ?: throw notFound("반을 찾을 수 없습니다: $id")
    fun file(id: String) = files.firstOrNull { it.id == id } ?: throw notFound("첨부파일을 찾을 수 없습니다: $id")

    fun teacherName(t: Teacher) = t.userId?.let { uid -> accounts.firstOrNull { it.id == uid }?.name } ?: t.name
    fun myClasses(u: Account): List<Klass> {
        val mine = teachers.filter { it.userId == u.id }.map { it.id }
        return classes.filter { it.teacherId != null && it.teacherId in mine }
    }
    fun myStudentIds(u: Account): Set<String> {
        val classIds = myClasses(u).map { it.id }.toSet()
        return enrollments.filter { it.classId in classIds }.map { it.studentId }.toSet()
    }
    fun parentsOf(studentId: String) = links.filter { it.second == studentId }.map { it.first }

    fun canRead(u: Account, studentId: String) = when (u.role) {
        "ADMIN" -> true
        "PARENT" -> (u.id to studentId) in links
        "STUDENT" -> u.studentId == studentId
        "TEACHER" -> studentId in myStudentIds(u)
        else -> false
    }

    /** Subjects a student has: enrolments first, then any subject found only in the learning records. */
    fun subjectsOf(studentId: String): List<String> = (enrollments.filter { it.studentId == studentId }.map { it.subject } +
        scores.filter { it.studentId == studentId }.map { it.subject } + records.filter { it.studentId == studentId }.map { it.subject } +
        attendance.filter { it.studentId == studentId }.map { it.subject }).distinct()

    fun hasLearningRecords(studentId: String) = scores.any { it.studentId == studentId } || records.any { it.studentId == studentId } ||
        attendance.any { it.studentId == studentId } || notes.any { it.studentId == studentId } ||
        posts.any { p -> p.students.any { it.studentId == studentId } }

    fun attachment(f: StoredFile) = mapOf("id" to f.id, "name" to f.name, "size" to f.bytes.size.toLong(), "contentType" to f.contentType)
    fun userJson(a: Account) = mapOf("id" to a.id, "loginId" to a.loginId, "name" to a.name, "role" to a.role,
        "studentId" to a.studentId, "active" to if (a.active) 1 else 0)
    fun studentBrief(s: Student, assigned: Boolean? = null, subjects: List<String>? = null) = mapOf("id" to s.id, "name" to s.name,
        "school" to s.school, "grade" to s.grade, "assigned" to assigned, "subjects" to subjects)
    fun recordJson(e: Enrollment): Map<String, Any?> { val s = student(e.studentId)
        return mapOf("id" to e.id, "studentId" to s.id, "subject" to e.subject, "classId" to e.classId, "name" to s.name, "school" to s.school, "grade" to s.grade) }
    fun classJson(k: Klass) = mapOf("id" to k.id, "name" to k.name, "subject" to k.subject, "teacherId" to k.teacherId,
        "teacherName" to teachers.firstOrNull { it.id == k.teacherId }?.let { teacherName(it) }, "days" to k.days, "time" to k.time,
        "room" to k.room, "studentCount" to enrollments.count { it.classId == k.id })
    fun teacherJson(t: Teacher) = mapOf("id" to t.id, "userId" to t.userId, "name" to t.name, "subject" to t.subject)
    fun scoreJson(s: Score) = mapOf("id" to s.id, "studentId" to s.studentId, "subject" to s.subject, "examType" to s.examType,
        "examName" to s.examName, "date" to s.date, "score" to s.score, "maxScore" to s.maxScore, "classAvg" to s.classAvg,
        "wrongUnit" to s.wrongUnit, "reason" to s.reason, "comment" to s.comment, "createdBy" to s.by.id, "createdAt" to s.createdAt)
    fun recordJson(r: SubjectRecord) = r.fields + mapOf("id" to r.id, "studentId" to r.studentId, "subject" to r.subject, "date" to r.date,
        "createdBy" to r.by.id, "createdAt" to r.createdAt, "createdByName" to r.by.name)
    fun noteJson(n: Note) = mapOf("teacherNote" to n.fields + mapOf("id" to n.id, "studentId" to n.studentId, "subject" to n.subject,
        "date" to n.date, "createdBy" to n.by.id, "createdAt" to n.createdAt, "createdByName" to n.by.name), "parentReport" to n.report)

    fun postJson(p: LessonPost) = mapOf("id" to p.id, "classId" to p.classId, "className" to p.className, "subject" to p.subject,
        "date" to p.date, "lessonType" to p.lessonType, "lesson" to p.lesson, "homeworkTitle" to p.homeworkTitle, "status" to p.status,
        "files" to p.fileIds.map { attachment(file(it)) }, "createdAt" to p.createdAt, "updatedAt" to p.updatedAt, "sentAt" to p.sentAt,
        "students" to p.students.map { ps ->
            val parents = parentsOf(ps.studentId).size
            mapOf("studentId" to ps.studentId, "studentName" to students.firstOrNull { it.id == ps.studentId }?.name, "memo" to ps.memo,
                "files" to ps.fileIds.map { attachment(file(it)) }, "homeworkCheck" to ps.homeworkCheck,
                "delivery" to if (p.status != "SENT") null else if (parents > 0) mapOf("status" to "DELIVERED", "parentCount" to parents)
                    else mapOf("status" to "NO_PARENT", "parentCount" to 0, "message" to "연결된 학부모가 없어 기록만 저장했습니다."))
        })

    fun studentPostJson(p: LessonPost, ps: PostStudent) = mapOf("id" to p.id, "date" to p.date, "lessonType" to p.lessonType,
        "subject" to p.subject, "className" to p.className, "teacherName" to p.teacher.name, "lesson" to p.lesson,
        "homeworkTitle" to p.homeworkTitle, "files" to p.fileIds.map { attachment(file(it)) }, "memo" to ps.memo,
        "memoFiles" to ps.fileIds.map { attachment(file(it)) }, "sentAt" to p.sentAt, "homeworkCheck" to ps.homeworkCheck)
}
