// Stands in for the ElnoBex HTTP server the app talks to (network/ElnoBexApi.kt, AuthApi.kt, ui/ServerConnectionCheck.kt):
// an in-memory replacement on 127.0.0.1, written from the app's own calls and DTOs. Start: ElnoBexStub.start(...) or main().
package com.elnobex.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.time.LocalDate
import java.util.Base64
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class Raw(val bytes: ByteArray, val contentType: String)

class Call(val params: Map<String, String>, val query: Map<String, String>, val contentType: String?, val bytes: ByteArray) {
    var user: Account? = null
    var token: String? = null
    val me get() = user!!
    val body by lazy { Body.of(bytes) }
    fun p(name: String) = params.getValue(name)
}

private class Route(val method: String, pattern: String, val open: Boolean, val run: (Call) -> Any?) {
    val parts = pattern.split('/')
    fun match(m: String, segs: List<String>): Map<String, String>? {
        if (m != method || segs.size != parts.size) return null
        val params = mutableMapOf<String, String>()
        for ((p, s) in parts.zip(segs)) if (p.startsWith("{")) params[p.trim('{', '}')] = s else if (p != s) return null
        return params
    }
}

class ElnoBexStub private constructor(private val server: HttpServer, private val executor: ExecutorService, private val api: StubApi) {
    /** Test switches acting as an older server: request fields refused with 400 "삭제된 입력 항목", response fields left out. */
    val refusedFields: MutableSet<String> get() = api.refusedFields
    val omittedFields: MutableSet<String> get() = api.omittedFields
    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"
    fun stop() { server.stop(0); executor.shutdownNow() }

    companion object {
        /**
         * accounts: "loginId:password:ROLE[:name]" (at least one ADMIN; any role name is kept, e.g. GUEST).
         * port 0 = a free port. Access tokens expire after accessTokenTtlSeconds.
         */
        @JvmStatic
        fun start(port: Int = 0, accounts: List<String> = listOf("admin:admin1234:ADMIN:원장"), accessTokenTtlSeconds: Long = 1800): ElnoBexStub {
            val store = Store()
            for (spec in accounts) {
                val f = spec.split(':', limit = 4)
                require(f.size >= 3 && f.take(3).none { it.isBlank() }) { "account must be loginId:password:ROLE[:name], got '$spec'" }
                store.accounts += Account(store.id("u"), f[0], f[1], f.getOrNull(3)?.takeIf { it.isNotBlank() } ?: f[0], f[2])
            }
            require(store.accounts.any { it.role == "ADMIN" }) { "at least one ADMIN account is needed" }
            val api = StubApi(store, accessTokenTtlSeconds)
            val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            val executor = Executors.newFixedThreadPool(4) { r -> Thread(r, "elnobex-stub").apply { isDaemon = true } }
            server.executor = executor
            server.createContext("/") { api.handle(it) }
            server.start()
            return ElnoBexStub(server, executor, api)
        }
    }
}

/** Command line: --port 8080 --account admin:admin1234:ADMIN:원장 [--account ...] [--token-ttl 1800] */
fun main(args: Array<String>) {
    var port = 8080; var ttl = 1800L; val accounts = mutableListOf<String>()
    var i = 0
    while (i < args.size) {
        when (args[i]) {
            "--port" -> port = args[++i].toInt()
            "--account" -> accounts += args[++i]
            "--token-ttl" -> ttl = args[++i].toLong()
            else -> error("unknown option ${args[i]} (use --port N, --account loginId:password:ROLE[:name], --token-ttl SECONDS)")
        }
        i++
    }
    val stub = ElnoBexStub.start(port, accounts, ttl)
    println("ElnoBex stub server on ${stub.baseUrl} (health: ${stub.baseUrl}health), accounts: " + accounts.joinToString { it.split(':').let { f -> "${f[0]}/${f.getOrNull(2)}" } })
    Thread.currentThread().join()
}

class StubApi(private val store: Store, private val ttlSeconds: Long) {
    private val access = mutableMapOf<String, Pair<Account, Long>>()
    private val refresh = mutableMapOf<String, Account>()
    private val random = SecureRandom()
    val refusedFields = mutableSetOf<String>()
    val omittedFields = mutableSetOf<String>()

    fun handle(ex: HttpExchange) {
        var status = 200; var type = "application/json; charset=utf-8"
        val out: ByteArray = try {
            when (val r = dispatch(ex)) {
                null, Unit -> { status = 204; ByteArray(0) }
                is Raw -> { type = r.contentType; r.bytes }
                else -> JsonIo.write(omit(r)!!).toByteArray()
            }
        } catch (e: ApiError) {
            status = e.status; JsonIo.error(e).toByteArray()
        } catch (e: Exception) {
            status = 500; JsonIo.error(ApiError(500, "INTERNAL_ERROR", "서버 오류가 발생했습니다: ${e.message}")).toByteArray()
        }
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, if (out.isEmpty()) -1 else out.size.toLong())
        if (out.isNotEmpty()) ex.responseBody.write(out)
        ex.close()
    }

    private fun dispatch(ex: HttpExchange): Any? {
        val raw = ex.requestURI.rawPath
        val bytes = ex.requestBody.readBytes()
        if (raw.trimEnd('/').endsWith("/health")) return mapOf("status" to "UP")
        val idx = raw.indexOf("/api/v1/")
        val segs = if (idx < 0) emptyList() else raw.substring(idx + 8).trimEnd('/').split('/').map { URLDecoder.decode(it.replace("+", "%2B"), Charsets.UTF_8) }
        val method = ex.requestMethod.uppercase()
        val (route, params) = routes.firstNotNullOfOrNull { r -> r.match(method, segs)?.let { r to it } }
            ?: throw ApiError(404, "NOT_FOUND", "API를 찾을 수 없습니다: $method $raw")
        val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { URLDecoder.decode(it.substringBefore('='), Charsets.UTF_8) to URLDecoder.decode(it.substringAfter('='), Charsets.UTF_8) }
        val call = Call(params, query, ex.requestHeaders.getFirst("Content-Type"), bytes)
        refusedFields.firstOrNull { String(bytes).contains("\"$it\":") }?.let { throw bad("삭제된 입력 항목입니다: $it", it to "삭제된 입력 항목") }
        synchronized(store) {
            if (!route.open) {
                call.token = ex.requestHeaders.getFirst("Authorization")?.takeIf { it.startsWith("Bearer ", true) }?.substring(7)?.trim()
                call.user = authenticate(call.token)
            }
            return route.run(call)
        }
    }

    private fun omit(v: Any?): Any? = when (v) {
        is Map<*, *> -> v.filterKeys { it !in omittedFields }.mapValues { omit(it.value) }
        is List<*> -> v.map { omit(it) }
        else -> v
    }

    // ---- auth ----
    private fun token() = ByteArray(32).also { random.nextBytes(it) }.let { Base64.getUrlEncoder().withoutPadding().encodeToString(it) }
    private fun newAccess(a: Account) = token().also { access[it] = a to System.currentTimeMillis() + ttlSeconds * 1000 }

    private fun authenticate(t: String?): Account {
        if (t.isNullOrEmpty()) throw ApiError(401, "UNAUTHORIZED", "로그인이 필요합니다.")
        val (a, expires) = access[t] ?: throw ApiError(401, "INVALID_TOKEN", "로그인 정보가 유효하지 않습니다. 다시 로그인해 주세요.")
        if (System.currentTimeMillis() >= expires) { access.remove(t); throw ApiError(401, "TOKEN_EXPIRED", "로그인이 만료되었습니다.") }
        return a
    }

    private fun revokeAll(a: Account) { access.values.removeIf { it.first === a }; refresh.values.removeIf { it === a } }

    private fun login(c: Call): Any {
        val loginId = c.body.str("loginId").orEmpty().trim(); val password = c.body.str("password").orEmpty()
        if (loginId.isEmpty() || password.isEmpty()) throw bad("아이디와 비밀번호를 입력해 주세요.")
        val a = store.accounts.firstOrNull { it.loginId == loginId && it.password == password }
            ?: throw ApiError(401, "INVALID_CREDENTIALS", "아이디 또는 비밀번호가 올바르지 않습니다.")
        if (!a.active) throw ApiError(403, "ACCOUNT_DISABLED", "비활성화된 계정입니다. 학원에 문의해 주세요.")
        val r = token().also { refresh[it] = a }
        return mapOf("accessToken" to newAccess(a), "refreshToken" to r, "tokenType" to "Bearer", "expiresIn" to ttlSeconds.toInt(),
            "user" to mapOf("id" to a.id, "loginId" to a.loginId, "name" to a.name, "role" to a.role, "studentId" to a.studentId))
    }

    private fun refreshToken(c: Call): Any {
        val a = refresh[c.body.str("refreshToken").orEmpty()]?.takeIf { it.active && it in store.accounts }
            ?: throw ApiError(401, "INVALID_REFRESH_TOKEN", "세션이 만료되었습니다. 다시 로그인해 주세요.")
        return mapOf("accessToken" to newAccess(a), "expiresIn" to ttlSeconds.toInt())
    }

    /** Revokes the given refresh token and the access token of this request (other devices keep theirs). */
    private fun logout(c: Call) {
        c.body.str("refreshToken")?.let { t -> if (refresh[t] === c.me) refresh.remove(t) }
        access.remove(c.token)
    }

    // ---- access rules ----
    private fun Call.role(vararg roles: String): Account = me.also { if (it.role !in roles) throw forbidden("이 기능을 사용할 권한이 없습니다.") }
    private fun Call.readable(sid: String): Student = store.student(sid).also { if (!store.canRead(me, sid)) throw forbidden() }
    private fun Call.taught(sid: String): Student {
        role("TEACHER"); val s = store.student(sid)
        if (sid !in store.myStudentIds(me)) throw forbidden("담당 학생이 아닙니다: ${s.name}")
        return s
    }
    private fun Call.myClass(classId: String): Klass {
        role("TEACHER"); val k = store.klass(classId)
        if (store.myClasses(me).none { it.id == k.id }) throw forbidden("담당 반이 아닙니다: ${k.name}")
        return k
    }
    private fun Call.subjectParam() = p("subject").also { readable(p("sid")) }

    private val routes = listOf(
        Route("POST", "auth/login", true) { login(it) },
        Route("POST", "auth/refresh", true) { refreshToken(it) },
        Route("POST", "auth/logout", false) { logout(it) },

        Route("GET", "parents/me/children", false) { c ->
            c.role("PARENT"); store.links.filter { it.first == c.me.id }.map { store.studentBrief(store.student(it.second)) }
        },
        Route("GET", "students/me", false) { c ->
            c.role("STUDENT"); store.studentBrief(store.student(c.me.studentId ?: throw notFound("이 계정에 연결된 학생 정보가 없습니다.")))
        },
        Route("GET", "students/{sid}/dashboard", false) { c -> c.readable(c.p("sid")); store.dashboard(c.p("sid")) },
        Route("GET", "students/{sid}/subjects", false) { c -> c.readable(c.p("sid")); store.subjectSummaries(c.p("sid")) },
        Route("GET", "students/{sid}/subjects/{subject}", false) { c -> store.subjectDetail(c.p("sid"), c.subjectParam()) },
        Route("GET", "students/{sid}/subjects/{subject}/comments", false) { c -> store.comments(c.p("sid"), c.subjectParam()) },
        Route("GET", "students/{sid}/subjects/{subject}/attendance", false) { c ->
            store.attendanceOf(c.p("sid"), c.subjectParam()).map { a ->
                mapOf("id" to a.id, "date" to a.date, "status" to a.status, "subject" to a.subject, "createdByName" to a.by.name, "unexcused" to a.unexcused)
            }
        },
        Route("GET", "students/{sid}/subjects/{subject}/tests", false) { c ->
            store.tests(c.p("sid"), c.subjectParam()).map { t ->
                mapOf("id" to t.id, "examName" to t.examName, "date" to t.date, "score" to t.score, "maxScore" to t.maxScore,
                    "classAvg" to t.classAvg, "createdByName" to t.byName)
            }
        },
        Route("GET", "students/{sid}/subjects/{subject}/homework", false) { c ->
            store.homework(c.p("sid"), c.subjectParam()).map { h ->
                mapOf("id" to h.id, "title" to h.title, "status" to h.status, "feedback" to h.feedback, "recordedAt" to h.date, "createdByName" to h.byName)
            }
        },
        Route("GET", "students/{sid}/subjects/{subject}/wrong-answers", false) { c -> store.wrongAnswers(c.p("sid"), c.subjectParam()) },
        Route("GET", "students/{sid}/scores", false) { c ->
            c.readable(c.p("sid"))
            store.scores.filter { it.studentId == c.p("sid") && (c.query["subject"] == null || it.subject == c.query["subject"]) }
                .sortedWith(compareBy({ it.date }, { it.createdAt })).map { store.scoreJson(it) }
        },
        Route("GET", "students/{sid}/ai-briefing", false) { c ->
            c.readable(c.p("sid"))
            val scope = (c.query["scope"] ?: "HOME").uppercase(); val audience = (c.query["audience"] ?: "STUDENT").uppercase()
            if (scope !in setOf("HOME", "REPORT", "WEEKLY", "MONTHLY")) throw bad("지원하지 않는 scope 입니다: $scope", "scope" to "HOME, REPORT, WEEKLY, MONTHLY 중 하나")
            if (audience !in setOf("STUDENT", "PARENT")) throw bad("지원하지 않는 audience 입니다: $audience", "audience" to "STUDENT, PARENT 중 하나")
            AiStandIn.briefing(store, c.p("sid"), scope, audience)
        },
        Route("GET", "students/{sid}/lesson-posts", false) { c ->
            val sid = c.p("sid"); c.readable(sid)
            store.sentPosts(sid, c.query["subject"]).reversed().map { p -> store.studentPostJson(p, p.students.first { it.studentId == sid }) }
        },
        Route("GET", "students/{sid}/reports/weekly", false) { c -> c.readable(c.p("sid")); store.periodReport(c.p("sid"), false) },
        Route("GET", "students/{sid}/reports/monthly", false) { c -> c.readable(c.p("sid")); store.periodReport(c.p("sid"), true) },
        Route("GET", "students/{sid}/consult-notes", false) { c ->
            c.readable(c.p("sid"))
            store.notes.filter { it.studentId == c.p("sid") }.lastOrNull()?.let { store.noteJson(it) } ?: throw notFound("등록된 상담 기록이 없습니다.")
        },
        Route("GET", "students/{sid}/consult-notes/history", false) { c ->
            c.readable(c.p("sid")); store.notes.filter { it.studentId == c.p("sid") }.reversed().map { store.noteJson(it) }
        },
        Route("GET", "files/{fileId}", false) { c ->
            val f = store.file(c.p("fileId")); val u = c.me
            val visible = u.role == "ADMIN" || f.owner === u || store.posts.any { p ->
                p.students.any { ps -> (f.id in p.fileIds || f.id in ps.fileIds) && (p.teacher === u || p.status == "SENT" && store.canRead(u, ps.studentId)) }
            }
            if (!visible) throw forbidden()
            Raw(f.bytes, f.contentType)
        },

        // ---- teacher ----
        Route("GET", "teachers/me/classes", false) { c ->
            c.role("TEACHER"); store.myClasses(c.me).map { store.classJson(it) }
        },
        Route("GET", "teachers/me/students", false) { c ->
            c.role("TEACHER"); val mine = store.myClasses(c.me)
            store.myStudentIds(c.me).map { store.student(it) }.sortedBy { it.name }.map { s ->
                store.studentBrief(s, true, store.enrollments.filter { e -> e.studentId == s.id && mine.any { it.id == e.classId } }.map { it.subject }.distinct())
            }
        },
        Route("GET", "teachers/me/classes/{classId}/students", false) { c ->
            val k = c.myClass(c.p("classId"))
            store.enrollments.filter { it.classId == k.id }.map { e -> store.student(e.studentId).let { s ->
                mapOf("id" to s.id, "name" to s.name, "school" to s.school, "grade" to s.grade, "recordId" to e.id) } }.sortedBy { it["name"] }
        },
        Route("POST", "teachers/me/students/{sid}/scores", false) { c ->
            c.taught(c.p("sid")); val b = c.body
            val s = Score(store.id("sc"), c.p("sid"), b.req("subject"), b.str("examType")?.takeIf { it.isNotBlank() } ?: "시험", b.req("examName"), b.date("date"), b.reqInt("score"),
                b.reqInt("maxScore"), b.int("classAvg"), b.str("wrongUnit")?.takeIf { it.isNotBlank() }, b.str("reason")?.takeIf { it.isNotBlank() },
                b.str("comment")?.takeIf { it.isNotBlank() }, c.me, store.now())
            store.scores += s; store.scoreJson(s)
        },
        Route("POST", "teachers/me/scores/batch", false) { c ->
            c.role("TEACHER"); val b = c.body
            val subject = b.req("subject"); val examName = b.req("examName"); val date = b.date("examDate"); val max = b.reqInt("maxScore")
            val entries = b.objList("entries").ifEmpty { throw bad("점수를 입력한 학생이 없습니다.", "entries" to "한 명 이상 필요합니다") }
            val made = entries.map { e -> c.taught(e.req("studentId"))
                Score(store.id("sc"), e.req("studentId"), subject, "시험", examName, date, e.reqInt("score"), max, e.int("classAvg"),
                    e.str("wrongUnit")?.takeIf { it.isNotBlank() }, e.str("reason")?.takeIf { it.isNotBlank() }, null, c.me, store.now()) }
            store.scores += made; mapOf("createdCount" to made.size)
        },
        Route("POST", "teachers/me/students/{sid}/notes", false) { c -> saveNote(c) },
        Route("POST", "teachers/me/students/{sid}/consult-preview", false) { c ->
            c.taught(c.p("sid")); val b = c.body
            mapOf("feedback" to AiStandIn.consultFeedback(store, c.p("sid"), b.req("subject"), b.req("sourceText")),
                "model" to AiStandIn.MODEL, "generationMethod" to "STUB_RULES")
        },
        Route("POST", "teachers/me/students/{sid}/parent-report-preview", false) { c ->
            c.taught(c.p("sid")); val b = c.body
            mapOf("report" to AiStandIn.parentReport(store, c.p("sid"), b.req("subject"), b.str("understanding").orEmpty(), b.str("weakness").orEmpty(),
                b.str("homework").orEmpty(), b.str("attitude").orEmpty(), b.str("nextPlan").orEmpty()), "model" to AiStandIn.MODEL, "generationMethod" to "STUB_RULES")
        },
        Route("POST", "teachers/me/students/{sid}/attendance", false) { c ->
            c.taught(c.p("sid")); val b = c.body
            val a = Attendance(store.id("a"), c.p("sid"), b.req("subject"), b.date("date"), b.req("status").uppercase(), b.bool("unexcused"), c.me, store.now())
            store.attendance += a
            mapOf("id" to a.id, "studentId" to a.studentId, "subject" to a.subject, "date" to a.date, "status" to a.status, "createdBy" to c.me.id, "createdAt" to a.createdAt)
        },
        Route("GET", "teachers/me/students/{sid}/subject-records", false) { c ->
            c.taught(c.p("sid"))
            store.records.filter { it.studentId == c.p("sid") && (c.query["subject"] == null || it.subject == c.query["subject"]) }
                .sortedWith(compareBy({ it.date }, { it.createdAt })).map { store.recordJson(it) }
        },
        Route("POST", "teachers/me/students/{sid}/subject-records", false) { c ->
            c.taught(c.p("sid")); val b = c.body
            val r = SubjectRecord(store.id("sr"), c.p("sid"), b.req("subject"), b.date("date"), recordFields(b), c.me, store.now())
            store.records += r; store.recordJson(r)
        },
        Route("POST", "teachers/me/classes/{classId}/subject-records/batch", false) { c ->
            val k = c.myClass(c.p("classId")); val b = c.body
            val date = b.date("date"); val ids = b.strList("studentIds").orEmpty().ifEmpty { throw bad("학생을 한 명 이상 선택하세요.", "studentIds" to "한 명 이상 필요합니다") }
            ids.forEach { c.taught(it) }
            val made = ids.map { SubjectRecord(store.id("sr"), it, k.subject, date, mapOf("lesson" to b.str("lesson"), "homeworkTitle" to b.str("homeworkTitle")), c.me, store.now()) }
            store.records += made
            mapOf("createdCount" to made.size, "classId" to k.id, "subject" to k.subject, "records" to made.map { store.recordJson(it) })
        },
        Route("POST", "teachers/me/classes/{classId}/lesson-posts", false) { c -> savePost(c, c.myClass(c.p("classId")), null) },
        Route("GET", "teachers/me/lesson-posts", false) { c ->
            c.role("TEACHER"); val status = c.query["status"]?.uppercase()
            store.posts.filter { it.teacher === c.me && (status == null || it.status == status) }.sortedByDescending { it.updatedAt }.map { store.postJson(it) }
        },
        Route("PUT", "teachers/me/lesson-posts/{postId}", false) { c -> ownPost(c).let { savePost(c, store.klass(it.classId), it) } },
        Route("DELETE", "teachers/me/lesson-posts/{postId}", false) { c ->
            val p = ownPost(c); val ids = p.fileIds + p.students.flatMap { it.fileIds }
            store.posts.remove(p)
            store.files.removeIf { f -> f.id in ids && store.posts.none { q -> f.id in q.fileIds || q.students.any { f.id in it.fileIds } } }; Unit
        },
        Route("POST", "teachers/me/files", false) { c ->
            c.role("TEACHER")
            val part = parseMultipart(c.contentType, c.bytes).firstOrNull { it.name == "file" } ?: throw bad("'file' 파트가 없습니다.", "file" to "필수 항목입니다")
            if (part.data.isEmpty()) throw bad("빈 파일은 올릴 수 없습니다.", "file" to "빈 파일")
            if (part.data.size > 10 * 1024 * 1024) throw bad("파일 하나는 10MB 이하여야 합니다.", "file" to "10MB 초과")
            val f = StoredFile(store.id("f"), part.filename?.takeIf { it.isNotBlank() } ?: "file", part.contentType ?: "application/octet-stream", part.data, c.me)
            store.files += f; store.attachment(f)
        },

        // ---- admin ----
        Route("GET", "admin/classes", false) { c -> c.role("ADMIN"); store.classes.map { store.classJson(it) } },
        Route("POST", "admin/classes", false) { c ->
            c.role("ADMIN"); val b = c.body
            val teacherId = b.str("teacherId")?.takeIf { it.isNotBlank() }?.also { store.teacher(it) }
            val k = Klass(store.id("c"), b.req("name").trim(), b.req("subject"), teacherId,
                b.str("days"), b.str("time")?.takeIf { it.isNotBlank() }, b.str("room"))
            store.classes += k; store.classJson(k)
        },
        Route("PATCH", "admin/classes/{classId}", false) { c ->
            c.role("ADMIN"); val k = store.klass(c.p("classId")); val b = c.body
            if (b.has("teacherId")) k.teacherId = b.str("teacherId")?.takeIf { it.isNotBlank() }?.also { store.teacher(it) }
            b.str("name")?.takeIf { it.isNotBlank() }?.let { k.name = it }
            b.str("subject")?.takeIf { it.isNotBlank() }?.let { k.subject = it }
            if (b.has("days")) k.days = b.str("days"); if (b.has("time")) k.time = b.str("time"); if (b.has("room")) k.room = b.str("room")
            store.classJson(k)
        },
        Route("DELETE", "admin/classes/{classId}", false) { c ->
            c.role("ADMIN"); val k = store.klass(c.p("classId"))
            store.enrollments.filter { it.classId == k.id }.forEach { it.classId = null }; store.classes.remove(k); Unit
        },
        Route("POST", "admin/classes/{classId}/enrollments", false) { c ->
            c.role("ADMIN"); val k = store.klass(c.p("classId")); val id = c.body.req("studentId")
            val e = store.enrollments.firstOrNull { it.studentId == id && it.subject == k.subject } ?: store.enrollments.firstOrNull { it.id == id }
                ?: throw bad("${store.student(id).name} 학생은 ${k.subject} 과목에 등록되어 있지 않습니다.", "studentId" to "${k.subject} 수강 등록 없음")
            if (e.subject != k.subject) throw bad("${k.subject} 반에는 ${k.subject} 수강 등록만 배정할 수 있습니다.", "studentId" to "과목 불일치")
            e.classId = k.id; store.recordJson(e)
        },
        Route("DELETE", "admin/classes/{classId}/enrollments/{studentId}", false) { c ->
            c.role("ADMIN"); val k = store.klass(c.p("classId")); val id = c.p("studentId")
            val e = store.enrollments.firstOrNull { it.classId == k.id && (it.studentId == id || it.id == id) } ?: throw notFound("이 반에 배정된 학생이 아닙니다: $id")
            e.classId = null; Unit
        },
        Route("GET", "admin/teachers", false) { c -> c.role("ADMIN"); store.teachers.map { store.teacherJson(it) } },
        Route("POST", "admin/teachers", false) { c ->
            c.role("ADMIN"); val t = Teacher(store.id("t"), c.body.req("name").trim(), c.body.req("subject"))
            store.teachers += t; store.teacherJson(t)
        },
        Route("DELETE", "admin/teachers/{teacherId}", false) { c ->
            c.role("ADMIN"); val t = store.teacher(c.p("teacherId"))
            store.classes.filter { it.teacherId == t.id }.forEach { it.teacherId = null }; store.teachers.remove(t)
            t.userId?.let { uid -> store.accounts.firstOrNull { it.id == uid } }?.let { it.active = false; revokeAll(it) }; Unit
        },
        Route("GET", "admin/students", false) { c -> c.role("ADMIN"); store.enrollments.map { store.recordJson(it) } },
        Route("POST", "admin/students", false) { c -> c.role("ADMIN"); addStudent(c.body) },
        Route("POST", "admin/students/import", false) { c -> c.role("ADMIN"); importStudents(c) },
        Route("DELETE", "admin/students/{recordId}", false) { c ->
            c.role("ADMIN")
            if (!store.enrollments.removeIf { it.id == c.p("recordId") }) throw notFound("수강 등록을 찾을 수 없습니다: ${c.p("recordId")}"); Unit
        },
        Route("GET", "admin/student-profiles", false) { c ->
            c.role("ADMIN")
            store.students.map { s -> mapOf("id" to s.id, "name" to s.name, "school" to s.school, "grade" to s.grade,
                "subjects" to store.enrollments.filter { it.studentId == s.id }.map { it.subject },
                "hasAccount" to store.accounts.any { it.role == "STUDENT" && it.studentId == s.id }, "parentId" to store.parentsOf(s.id).firstOrNull()) }
        },
        Route("DELETE", "admin/student-profiles/{sid}", false) { c ->
            c.role("ADMIN"); val s = store.student(c.p("sid"))
            if (store.hasLearningRecords(s.id)) throw conflict("STUDENT_HAS_RECORDS", "${s.name} 학생은 학습 기록이 있어 삭제할 수 없습니다(기록 보존).")
            if (store.accounts.any { it.studentId == s.id }) throw conflict("STUDENT_HAS_ACCOUNT", "${s.name} 학생은 연결된 학생 계정이 있어 삭제할 수 없습니다.")
            store.enrollments.removeIf { it.studentId == s.id }; store.links.removeIf { it.second == s.id }; store.students.remove(s); Unit
        },
        Route("GET", "admin/users", false) { c -> c.role("ADMIN"); store.accounts.map { store.userJson(it) } },
        Route("POST", "admin/users", false) { c -> c.role("ADMIN"); createUser(c.body) },
        Route("PATCH", "admin/users/{userId}", false) { c ->
            c.role("ADMIN"); val a = store.account(c.p("userId")); val loginId = c.body.req("loginId").trim()
            if (store.accounts.any { it !== a && it.loginId == loginId }) throw conflict("DUPLICATE_LOGIN_ID", "이미 사용 중인 아이디입니다: $loginId")
            a.loginId = loginId; store.userJson(a)
        },
        Route("POST", "admin/users/{userId}/password", false) { c ->
            c.role("ADMIN"); store.account(c.p("userId")).password = c.body.req("password"); Unit
        },
        Route("POST", "admin/users/{userId}/activate", false) { c -> c.role("ADMIN"); store.account(c.p("userId")).active = true; Unit },
        Route("DELETE", "admin/users/{userId}", false) { c ->
            c.role("ADMIN"); val a = store.account(c.p("userId")); a.active = false; revokeAll(a); Unit
        },
        Route("DELETE", "admin/users/{userId}/permanent", false) { c ->
            c.role("ADMIN"); val a = store.account(c.p("userId"))
            revokeAll(a); store.accounts.remove(a); store.links.removeIf { it.first == a.id }
            store.teachers.filter { it.userId == a.id }.forEach { it.userId = null }; Unit
        },
        Route("GET", "admin/parent-links", false) { c ->
            c.role("ADMIN"); store.links.map { mapOf("parentId" to it.first, "studentId" to it.second) }
        },
        Route("GET", "admin/parents/{parentId}/children", false) { c ->
            c.role("ADMIN"); val a = store.account(c.p("parentId"))
            store.links.filter { it.first == a.id }.map { store.studentBrief(store.student(it.second)) }
        },
        Route("POST", "admin/parents/{parentId}/children", false) { c ->
            c.role("ADMIN"); val a = store.account(c.p("parentId")); val s = store.student(c.body.req("studentId"))
            if ((a.id to s.id) !in store.links) store.links += a.id to s.id; Unit
        },
        Route("DELETE", "admin/parents/{parentId}/children/{sid}", false) { c ->
            c.role("ADMIN"); store.account(c.p("parentId"))
            if (!store.links.remove(c.p("parentId") to c.p("sid"))) throw notFound("연결되어 있지 않은 학생입니다: ${c.p("sid")}"); Unit
        },
        Route("GET", "admin/risk-students", false) { c ->
            c.role("ADMIN", "TEACHER"); store.riskRows(if (c.me.role == "TEACHER") store.myClasses(c.me).map { it.id }.toSet() else null)
        },
    )

    // ---- handlers with more steps ----
    private fun recordFields(b: Body): Map<String, Any?> =
        listOf("lesson", "homeworkTitle", "homeworkStatus", "homeworkFeedback", "testName", "wrongUnit", "wrongNote", "comment", "nextPlan")
            .associateWith { b.str(it)?.takeIf { v -> v.isNotBlank() } } +
            listOf("testScore", "testMax", "classAvg", "participation").associateWith { b.int(it) }

    private fun saveNote(c: Call): Any {
        val sid = c.p("sid"); c.taught(sid); val b = c.body; val subject = b.req("subject")
        val keys = listOf("understanding", "weakness", "homework", "attitude", "nextPlan")
        val now = store.now()
        val (fields, report) = when {
            b.has("parentReport") -> {
                val r = b.obj("parentReport") ?: throw bad("parentReport 형식이 올바르지 않습니다.", "parentReport" to "객체여야 합니다")
                keys.associateWith { b.str(it) } to mapOf("title" to r.str("title"), "summary" to r.str("summary"), "detail" to r.str("detail"),
                    "direction" to r.str("direction"), "plan" to r.strList("plan").orEmpty(), "generatedAt" to now, "generationMethod" to b.str("generationMethod"))
            }
            b.has("feedback") -> {
                val feedback = b.req("feedback")
                mapOf("feedback" to feedback) to mapOf("feedback" to feedback, "generatedAt" to now, "generationMethod" to b.str("generationMethod"))
            }
            else -> {
                val f = keys.associateWith { b.str(it).orEmpty() }
                if (f.values.all { it.isBlank() }) throw bad("상담 내용을 입력해 주세요.", "understanding" to "필수 항목입니다")
                f to AiStandIn.parentReport(store, sid, subject, f.getValue("understanding"), f.getValue("weakness"), f.getValue("homework"),
                    f.getValue("attitude"), f.getValue("nextPlan")) + mapOf("generatedAt" to now, "generationMethod" to "RULE")
            }
        }
        val n = Note(store.id("n"), sid, subject, LocalDate.now().toString(), fields, report, c.me, now)
        store.notes += n
        return store.noteJson(n)
    }

    private fun ownPost(c: Call): LessonPost {
        c.role("TEACHER")
        val p = store.posts.firstOrNull { it.id == c.p("postId") } ?: throw notFound("수업일지를 찾을 수 없습니다: ${c.p("postId")}")
        if (p.teacher !== c.me) throw forbidden("다른 선생님의 수업일지입니다.")
        return p
    }

    private fun savePost(c: Call, k: Klass, existing: LessonPost?): Any {
        val b = c.body
        val date = b.date("date")
        val type = b.req("lessonType").uppercase().also { if (it !in setOf("REGULAR", "MAKEUP", "NOTICE")) throw bad("수업 유형이 올바르지 않습니다: $it", "lessonType" to "REGULAR, MAKEUP, NOTICE 중 하나") }
        val status = b.req("status").uppercase().also { if (it !in setOf("DRAFT", "SENT")) throw bad("상태가 올바르지 않습니다: $it", "status" to "DRAFT, SENT 중 하나") }
        val lesson = b.str("lesson") ?: throw bad("필수 항목이 비어 있습니다: lesson", "lesson" to "필수 항목입니다")
        val students = b.objList("students").map { s ->
            val check = s.str("homeworkCheck")?.uppercase()
            if (check != null && check !in setOf("DONE", "PARTIAL", "NOT_DONE", "NONE")) throw bad("숙제 확인 값이 올바르지 않습니다: $check", "homeworkCheck" to "DONE, PARTIAL, NOT_DONE, NONE 중 하나")
            PostStudent(c.taught(s.req("studentId")).id, s.str("memo")?.takeIf { it.isNotBlank() }, s.strList("fileIds").orEmpty(), check)
        }.ifEmpty { throw bad("학생을 한 명 이상 선택하세요.", "students" to "한 명 이상 필요합니다") }
        val fileIds = b.strList("fileIds").orEmpty()
        (fileIds + students.flatMap { it.fileIds }).forEach { store.file(it) }
        val p = existing ?: LessonPost(store.id("p"), k.id, k.name, k.subject, c.me, store.now()).also { store.posts += it }
        p.date = date; p.lessonType = type; p.lesson = lesson.trim(); p.homeworkTitle = b.str("homeworkTitle")?.takeIf { it.isNotBlank() }
        p.fileIds = fileIds; p.students = students; p.status = status; p.updatedAt = store.now()
        p.sentAt = if (status == "SENT") p.sentAt ?: p.updatedAt else null
        return store.postJson(p)
    }

    private fun findOrNewStudent(name: String, school: String, grade: String) =
        store.students.firstOrNull { it.name == name && it.school == school && it.grade == grade }
            ?: Student(store.id("s"), name, school, grade).also { store.students += it }

    private fun addStudent(b: Body): Any {
        val name = b.req("name").trim(); val school = b.req("school").trim(); val grade = b.req("grade").trim()
        val multi = b.strList("subjects")
        if (multi != null) {
            val s = Student(store.id("s"), name, school, grade).also { store.students += it }
            val made = multi.map { it.trim() }.filter { it.isNotEmpty() }.distinct().map { Enrollment(store.id("r"), s.id, it) }
            store.enrollments += made
            return mapOf("studentId" to s.id, "subjects" to made.map { it.subject }, "records" to made.map { store.recordJson(it) })
        }
        val subject = b.req("subject").trim()
        val s = b.str("studentId")?.let { store.student(it) } ?: findOrNewStudent(name, school, grade)
        if (store.enrollments.any { it.studentId == s.id && it.subject == subject }) throw conflict("DUPLICATE_ENROLLMENT", "${s.name} 학생은 이미 $subject 과목에 등록되어 있습니다.")
        val e = Enrollment(store.id("r"), s.id, subject).also { store.enrollments += it }
        return store.recordJson(e)
    }

    /** Student import: CSV text only (UTF-8, comma separated; header 이름, 학교명, 학년, 과목; 과목 may hold "수학,영어" in quotes). */
    private fun importStudents(c: Call): Any {
        val part = parseMultipart(c.contentType, c.bytes).firstOrNull { it.name == "file" } ?: throw bad("'file' 파트가 없습니다.", "file" to "필수 항목입니다")
        if (part.data.size > 5 * 1024 * 1024) throw bad("파일은 5MB 이하여야 합니다.", "file" to "5MB 초과")
        if (part.data.size >= 2 && (part.data[0] == 'P'.code.toByte() && part.data[1] == 'K'.code.toByte() || part.data[0] == 0xD0.toByte()))
            throw bad("이 서버는 CSV 파일만 읽을 수 있습니다. 엑셀에서 'CSV UTF-8'로 저장해 올려 주세요.", "file" to "CSV만 지원")
        val rows = csvRows(String(part.data, Charsets.UTF_8).removePrefix("\uFEFF"))
        val header = rows.firstOrNull()?.map { it.trim() }.orEmpty()
        val hasHeader = "이름" in header
        fun col(names: List<String>, default: Int) = if (hasHeader) header.indexOfFirst { it in names } else default
        val cols = listOf(col(listOf("이름"), 0), col(listOf("학교명", "학교"), 1), col(listOf("학년"), 2), col(listOf("과목"), 3))
        var added = 0; var skipped = 0; val errors = mutableListOf<Map<String, Any>>()
        rows.forEachIndexed { i, row ->
            if (hasHeader && i == 0 || row.all { it.isBlank() }) return@forEachIndexed
            val (name, school, grade, subjects) = cols.map { if (it < 0) "" else row.getOrElse(it) { "" }.trim() }
            val missing = listOf("이름" to name, "학교명" to school, "학년" to grade, "과목" to subjects).filter { it.second.isEmpty() }.map { it.first }
            if (missing.isNotEmpty()) { errors += mapOf("row" to i + 1, "reason" to missing.joinToString() + " 값이 비어 있습니다."); return@forEachIndexed }
            val s = findOrNewStudent(name, school, grade)
            subjects.split(',', '/', ';', '·').map { it.trim() }.filter { it.isNotEmpty() }.distinct().forEach { subject ->
                if (store.enrollments.any { it.studentId == s.id && it.subject == subject }) skipped++
                else { store.enrollments += Enrollment(store.id("r"), s.id, subject); added++ }
            }
        }
        return mapOf("addedCount" to added, "skippedDuplicateCount" to skipped, "errorRows" to errors)
    }

    private fun csvRows(text: String): List<List<String>> {
        val rows = mutableListOf<List<String>>(); var row = mutableListOf<String>(); val cell = StringBuilder(); var quoted = false; var i = 0
        while (i < text.length) {
            val ch = text[i]
            when {
                quoted && ch == '"' && text.getOrNull(i + 1) == '"' -> { cell.append('"'); i++ }
                ch == '"' -> quoted = !quoted
                !quoted && ch == ',' -> { row += cell.toString(); cell.clear() }
                !quoted && (ch == '\n' || ch == '\r') -> {
                    if (ch == '\r' && text.getOrNull(i + 1) == '\n') i++
                    row += cell.toString(); cell.clear(); rows += row; row = mutableListOf()
                }
                else -> cell.append(ch)
            }
            i++
        }
        if (cell.isNotEmpty() || row.isNotEmpty()) { row += cell.toString(); rows += row }
        return rows
    }

    private fun createUser(b: Body): Any {
        val loginId = b.req("loginId").trim(); val password = b.req("password"); val name = b.req("name").trim(); val role = b.req("role").uppercase()
        if (role !in setOf("PARENT", "STUDENT", "TEACHER", "ADMIN")) throw bad("지원하지 않는 역할입니다: $role", "role" to "PARENT, STUDENT, TEACHER, ADMIN 중 하나")
        if (store.accounts.any { it.loginId == loginId }) throw conflict("DUPLICATE_LOGIN_ID", "이미 사용 중인 아이디입니다: $loginId")
        val studentId = b.str("studentId")?.takeIf { role == "STUDENT" && it.isNotBlank() }?.also {
            store.student(it)
            if (store.accounts.any { a -> a.studentId == it }) throw conflict("STUDENT_HAS_ACCOUNT", "이미 계정이 있는 학생입니다.")
        }
        val teacher = b.str("teacherId")?.takeIf { role == "TEACHER" && it.isNotBlank() }?.let { store.teacher(it) }
        if (teacher?.userId != null) throw conflict("TEACHER_HAS_ACCOUNT", "이미 계정이 있는 선생님입니다.")
        val a = Account(store.id("u"), loginId, password, name, role, studentId)
        store.accounts += a; teacher?.userId = a.id
        return mapOf("id" to a.id, "name" to a.name, "role" to a.role)
    }
}
