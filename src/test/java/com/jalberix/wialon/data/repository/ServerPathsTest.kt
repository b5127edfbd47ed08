/*
 * Runs the data repositories end to end against a StubServer started fresh for each test. setUp
 * points UrlSource at it and marks the build local; LocalCreator and RemoteCreator make the local
 * stores and remotes, and tearDown stops the server. Every test runs its body on a worker thread
 * through offMain, and most begin with signIn, which logs the demo user in, runs the post-login
 * batch and loads the session units. Events notified by the repositories collect in events, which
 * tests use to wait for background polling or to check that a flow reported its result.
 */
package com.jalberix.wialon.data.repository

import org.robolectric.RuntimeEnvironment
import android.content.Context
import com.jalberix.wialon.data.BuildConfigProperties
import com.jalberix.wialon.data.UrlSource
import com.jalberix.wialon.data.model.Event as DataEvent
import com.jalberix.wialon.data.repository.analytics.AnalyticsDataRepository
import com.jalberix.wialon.data.repository.batch.BatchDataRepository
import com.jalberix.wialon.data.repository.command.CommandDataRepository
import com.jalberix.wialon.data.repository.geofence.GeoFenceDataRepository
import com.jalberix.wialon.data.repository.gis.GisRepositoryImpl
import com.jalberix.wialon.data.repository.history.HistoryDataRepository
import com.jalberix.wialon.data.repository.item.ItemDataRepository
import com.jalberix.wialon.data.repository.item.ItemStateDataRepository
import com.jalberix.wialon.data.repository.notification.NotificationDataRepository
import com.jalberix.wialon.data.repository.reports.ReportsDataRepository
import com.jalberix.wialon.data.repository.session.SessionDataRepository
import com.jalberix.wialon.data.repository.session.SessionRemote
import com.jalberix.wialon.data.repository.user.UserDataRepository
import com.jalberix.wialon.data.repository.video.VideoDataRepository
import com.jalberix.wialon.data.updater.PeriodicWorker
import com.jalberix.wialon.domain.core.EnterpriseException
import com.jalberix.wialon.domain.core.PasswordChangeException
import com.jalberix.wialon.domain.entities.reports.ItemType
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.local.di.LocalCreator
import com.jalberix.wialon.remote.analytics.AnalyticsService
import com.jalberix.wialon.remote.di.RemoteCreator
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.StubServer

/**
 * Each repository path a job rests on, through the data repositories built over the app's own
 * RemoteCreator and LocalCreator (as DataSourceModule wires them), against the stand-in server.
 * The app is pointed at 127.0.0.1 through settings only: a local build with the account URL.
 */
/* App itself is not in the build yet (tools/staged-out.txt); these layers do not need it. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class ServerPathsTest {
    private lateinit var server: StubServer
    private lateinit var context: Context
    private lateinit var lc: LocalCreator
    private val rc = RemoteCreator()
    /**
     * A CopyOnWriteArrayList, since polling threads add events while the test thread reads them in
     * waitFor.
     */
    private val events = CopyOnWriteArrayList<Event>()
    private val observable = object : EventObservable {
        override fun notify(event: Event) {
            events += event
        }
    }
    /**
     * A getter, so each access reads the server's current demo user; passwordChange relies on this
     * to see the new password.
     */
    private val demo get() = server.data().users().first { it.name() == "demo" }
    /**
     * Lazy, so these are made only after setUp has created lc. JUnit makes a new test instance per
     * test, so they are never shared between tests.
     */
    private val sessionLocal by lazy { lc.makeSessionLocal() }
    private val appSettings by lazy { lc.makeAppSettingsLocal() }
    private val itemLocal by lazy { lc.makeItemLocal() }
    private val sessionRemote by lazy { rc.makeSessionRemote() }
    private val analytics by lazy {
        AnalyticsDataRepository(AnalyticsService(context, false, true, false), sessionLocal, appSettings, context)
    }

    @Before
    fun setUp() {
        server = StubServer.start(0)
        context = RuntimeEnvironment.getApplication()
        BuildConfigProperties.isLocal = true
        // The main, auth, geocode and video URLs all point at the same server, and geocoding goes
        // to its /gis_geocode path.
        UrlSource.mainApiUrl = server.baseUrl()
        UrlSource.serverAuthUrl = server.baseUrl()
        UrlSource.gGeocodeUrl = server.baseUrl() + "/gis_geocode"
        UrlSource.defaultVideoApiUrl = server.baseUrl()
        lc = LocalCreator(context)
    }

    @After
    fun tearDown() = server.stop()

    /** Room refuses the main thread, as the app's callers are off it. */
    private fun <T> offMain(block: () -> T): T {
        // result is written on the worker thread and read after join, which makes the write
        // visible. runCatching carries an exception or failed assertion back, and getOrThrow
        // rethrows it so the test fails on its own thread.
        var result: Result<T>? = null
        val t = Thread { result = runCatching(block) }
        t.start()
        t.join()
        return result!!.getOrThrow()
    }

    /**
     * The remote argument lets a test swap in a SessionRemote that refuses logins while every
     * other part stays real.
     */
    private fun sessionRepository(remote: SessionRemote = sessionRemote) = SessionDataRepository(
        sessionLocal, remote, rc.makeItemRemote(), itemLocal, appSettings, lc.makeGisLocal(),
        lc.makeGeoFenceLocal(), lc.makeReportsLocal(), observable, rc.makeGeoFenceRemote(),
        AnalyticsService(context, false, true, false)
    )

    private fun itemState(remote: SessionRemote = sessionRemote) = ItemStateDataRepository(
        PeriodicWorker(), sessionLocal, lc.makeUserMessagesLocal(), remote, appSettings, itemLocal,
        rc.makeItemRemote(), rc.makeBatchRemote(), observable, lc.makeGeoFenceLocal(),
        rc.makeGeoFenceRemote(), analytics
    )

    /** Sign-in as the app does it: token login, post-login batch, session units. */
    private fun signIn(): SessionDataRepository {
        val session = sessionRepository()
        // Unlike signInByTokenAndByAuthHash, this stores the token with setToken before logging in
        // with it.
        session.setToken(demo.token())
        session.login(demo.token())
        // The post-login batch runs with the user id and sid the login just produced.
        BatchDataRepository(
            rc.makeBatchRemote(), itemLocal, appSettings, rc.makeItemRemote(), sessionLocal,
            lc.makeUserMessagesLocal(), sessionRemote, lc.makeGeoFenceLocal(), rc.makeNotificationRemote(),
            observable, analytics
        ).doPostLoginInitialization(session.getUserId(), session.getSid())
        // Afterwards, tests find the units through itemLocal.getAllUnits.
        ItemDataRepository(rc.makeItemRemote(), itemLocal, sessionLocal, observable).updateSessionItems(true)
        return session
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        // Polls every 50 ms for up to 15 seconds. A timeout fails with the description, for
        // example "timed out waiting for re-login", instead of hanging the test.
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(50)
        }
    }

    @Test
    fun signInByTokenAndByAuthHash() = offMain {
        val session = sessionRepository()
        session.login(demo.token())
        // A token login must give the demo user's id and resource and a non-empty sid.
        assertEquals(demo.id(), session.getUserId())
        assertEquals(demo.resourceId(), session.getResourceId())
        val tokenSid = session.getSid()
        assertTrue(tokenSid.isNotEmpty())

        session.loginWithHash(demo.authHash())
        assertEquals(demo.id(), session.getUserId())
        // An auth-hash login opens a new session, so its sid must differ from the token login's.
        assertNotEquals(tokenSid, session.getSid())

        // An unusable hash must surface as EnterpriseException carrying code 4.
        val e = assertThrows(EnterpriseException::class.java) { session.loginWithHash("00") }
        assertEquals(4, e.code)
    }

    @Test
    fun unitsWithStates() = offMain {
        signIn()
        val items = ItemDataRepository(rc.makeItemRemote(), itemLocal, sessionLocal, observable)
        val units = items.getUnits(false)
        // Names are compared sorted, so the order in which units come back does not matter.
        assertEquals(server.data().units().map { it.name() }.sorted(), units.map { it.name }.sorted())
        assertTrue(units.first { it.name == "Truck 01" }.position != null)

        val state = itemState()
        // Starts background polling. The finally block stops it even when the wait fails, so
        // polling never runs on into later tests.
        state.startListenEvents(60_000, null)
        try {
            waitFor("unit states") { !items.getUnitStates().isNullOrEmpty() }
        } finally {
            state.stopListenEvents()
        }
        val truck = units.first { it.name == "Truck 01" }
        assertTrue(items.getUnitState(truck.id) != null)
    }

    @Test
    fun historyEventsAndMessagesOfYesterday() = offMain {
        signIn()
        val truck = itemLocal.getAllUnits().first { it.name == "Truck 01" }.id
        val history = HistoryDataRepository(
            rc.makeEventsRemote(), rc.makeHistoryRemote(), itemLocal, sessionLocal, appSettings
        )
        val events = history.loadHistoryEvents(truck, -1, null, null, null, true)
        // the stand-in drives three trips a day with parkings between them
        assertEquals(3, events.count { it.type == DataEvent.STATE_TRIP })
        assertTrue(events.any { it.type == DataEvent.STATE_PARKING })

        val day = events.filter { it.type == DataEvent.STATE_TRIP }
        // The window runs from the start of the first trip to the end of the last. The messages
        // must lie inside it and already be in time order, since a stable sortedBy must leave them
        // equal.
        val from = day.first().from!!.timeSec!!
        val to = day.last().to!!.timeSec!!
        val items = ItemDataRepository(rc.makeItemRemote(), itemLocal, sessionLocal, observable)
        val messages = items.loadMessages(sessionLocal.getSid(), truck, from, to)
        assertTrue(messages.size > 10)
        assertTrue(messages.all { it.time in from..to })
        assertEquals(messages.sortedBy { it.time }, messages)
    }

    @Test
    fun reportRunAndExportGivesPdf() = offMain {
        val session = signIn()
        val reports = ReportsDataRepository(
            lc.makeReportsLocal(), rc.makeReportsRemote(), sessionLocal, rc.makeGeoFenceRemote(),
            rc.makeBatchRemote(), rc.makeItemRemote(), observable
        )
        val template = reports.getTemplates()!!.first { it.itemType == ItemType.UNITS }
        val truck = itemLocal.getAllUnits().first { it.name == "Truck 01" }.id
        // Times are in seconds, so the report covers the two days before now, 2 * 86400 seconds.
        val now = System.currentTimeMillis() / 1000
        val result = reports.generateReport(truck, session.getResourceId(), "Truck 01", template, now - 2 * 86400, now, "portrait")
        val file = File(result.path)
        assertTrue(file.name.endsWith(".pdf"))
        // The first four bytes must be "%PDF", the header every PDF file starts with.
        assertEquals("%PDF", String(file.readBytes().copyOf(4)))
        assertTrue(reports.isReportAvailable())
        // Generating the report must also notify REPORT_READY.
        assertTrue(Event.REPORT_READY in events)
    }

    @Test
    fun geofenceCreateUpdateDelete() = offMain {
        val session = signIn()
        val repo = GeoFenceDataRepository(sessionLocal, observable, rc.makeGeoFenceRemote(), lc.makeGeoFenceLocal())
        val existing = repo.getGeoFences(session.getResourceId()).first()
        val details = repo.getGeoFenceDetails(existing.resourceId, existing.id, true)!!

        // Kotlin's data class copy carries only constructor properties, so points, type and wParam
        // are set again on each copy.
        val created = repo.createGeoFence(details.copy(name = "Test zone").also {
            it.points = details.points; it.type = details.type; it.wParam = details.wParam
        })
        assertNotEquals(existing.id, created.id)
        val loaded = repo.getGeoFenceDetails(created.resourceId, created.id, true)!!
        assertEquals("Test zone", loaded.name)
        assertEquals(details.points.size, loaded.points.size)

        repo.updateGeoFence(loaded.copy(name = "Renamed zone").also {
            it.points = loaded.points; it.type = loaded.type; it.wParam = loaded.wParam
        })
        assertEquals("Renamed zone", repo.getGeoFenceDetails(created.resourceId, created.id, true)!!.name)

        repo.deleteGeoFence(created.resourceId, created.id)
        // The deletion is checked through a fresh subscription taken straight from the remote
        // rather than through the repository.
        val (left, _) = rc.makeGeoFenceRemote().subscribeToGeoFences(session.getResourceId(), session.getSid())
        val ids = left.filter { it.resourceId == created.resourceId }.map { it.geoFenceId }
        // The original geofence must remain and the created one must be gone.
        assertTrue(existing.id in ids && created.id !in ids)
        assertTrue(Event.GEOFENCES_UPDATED in events)
    }

    @Test
    fun notificationCreateUpdateEnableDelete() = offMain {
        signIn()
        val repo = NotificationDataRepository(
            rc.makeNotificationRemote(), rc.makeItemRemote(), sessionLocal, appSettings,
            lc.makeNotificationsLocal(), observable
        )
        val before = repo.getNotificationTemplates()
        val speeding = repo.getNotificationDetailedInfo(before.first { it.name == "Speeding over 90" }.id)!!

        // A copy with id 0 and a new name is created; it must add exactly one template and watch
        // the same items.
        repo.createNotification(speeding.copy(id = 0, name = "Copy of speeding"))
        val created = repo.getNotificationTemplates().first { it.name == "Copy of speeding" }
        assertEquals(before.size + 1, repo.getNotificationTemplates().size)
        assertEquals(speeding.items.map { it.id }.sorted(), created.items.map { it.id }.sorted())

        val detailed = repo.getNotificationDetailedInfo(created.id)!!
        repo.updateNotification(detailed.copy(name = "Renamed speeding"))
        assertEquals("Renamed speeding", repo.getNotificationDetailedInfo(created.id)!!.name)

        // disabled is read back after disabling, and enabling must then change its flags; only the
        // change is checked, not which bits.
        repo.enableNotification(detailed, false)
        val disabled = repo.getNotificationDetailedInfo(created.id)!!
        repo.enableNotification(disabled, true)
        assertNotEquals(disabled.flags, repo.getNotificationDetailedInfo(created.id)!!.flags)

        repo.deleteNotification(disabled)
        // Deleting the copy must restore the original list of ids, in the same order.
        assertEquals(before.map { it.id }, repo.getNotificationTemplates().map { it.id })
    }

    @Test
    fun commandsListedAndExecuted() = offMain {
        signIn()
        val unit = itemLocal.getAllUnits().first { it.name == "Truck 01" }
        val repo = CommandDataRepository(rc.makeCommandsRemote(), lc.makeCommandsLocal(), sessionLocal)
        val commands = repo.getCommands(unit.id, -1L)
        assertTrue(commands.map { it.name }.containsAll(listOf("Block engine", "Unblock engine")))
        repo.executeCommand(longArrayOf(unit.id), "Block engine", "")
        // Only the text is checked, so the failure passes whether an EnterpriseException is thrown
        // directly or inside another exception.
        val e = assertThrows(Exception::class.java) { repo.executeCommand(longArrayOf(unit.id), "No such command", "") }
        assertTrue(e.toString(), e.toString().contains("EnterpriseException"))
        assertTrue(repo.getCommandTemplates(unit.id).isNotEmpty())
    }

    @Test
    fun addressOfAPlace() = offMain {
        signIn()
        val gis = GisRepositoryImpl(lc.makeGisLocal(), rc.makeGisRemote(), sessionLocal, observable)
        // The first call asks the server for the address; the second, made after server.stop, must
        // give the same text without a server.
        assertEquals("Central Depot, Stubville", gis.resolveAddress(52.5200, 13.4050))
        // now from the cache, with the server gone
        server.stop()
        assertEquals("Central Depot, Stubville", gis.resolveAddress(52.5200, 13.4050))
        // A new server is started so that tearDown has one to stop.
        server = StubServer.start(0)
    }

    @Test
    fun passwordChange() = offMain {
        val session = signIn()
        val users = UserDataRepository(sessionLocal, rc.makeUserRemote())
        val old = demo.password()
        // A wrong old password must fail with code 8. The right one must change the password
        // stored by the server, which demo reads afresh.
        val wrong = assertThrows(PasswordChangeException::class.java) {
            users.changePassword(session.getUserId(), "not-$old", "new-secret")
        }
        assertEquals(8, wrong.code)
        users.changePassword(session.getUserId(), old, "new-secret")
        assertEquals("new-secret", demo.password())
    }

    @Test
    fun videoFilesOfAVideoUnit() = offMain {
        val session = signIn()
        val unit = itemLocal.getAllUnits().first { it.name == "Truck 01" }.id
        val now = System.currentTimeMillis() / 1000
        // Files are requested for the four days before now. Each needs a url and tags, and every
        // tag must start inside that window.
        val files = VideoDataRepository(rc.makeVideoRemote())
            .getVideoFiles(unit, now - 4 * 86400, now, session.getVideoToken())
        assertTrue(files.isNotEmpty())
        assertTrue(files.all { !it.url.isNullOrEmpty() && it.tags.isNotEmpty() })
        assertTrue(files.flatMap { it.tags }.all { it.startTime!! in (now - 4 * 86400)..now })
    }

    /** Error 1 on a poll: re-login with the token, then the poll is retried on the new session. */
    @Test
    fun invalidSessionLogsInAgainAndRetries() = offMain {
        signIn()
        val oldSid = sessionLocal.getSid()
        // Logging out ends the session on the server while sessionLocal still holds its sid, so
        // the next poll meets an invalid session.
        sessionRemote.logout(oldSid)
        val state = itemState()
        state.startListenEvents(60_000, null)
        try {
            // Both events are awaited: the session being restored and a unit update arriving on
            // the new session.
            waitFor("re-login") { Event.SESSION_RESTORED in events && Event.UNIT_UPDATE in events }
        } finally {
            state.stopListenEvents()
        }
        assertNotEquals(oldSid, sessionLocal.getSid())
        // The new sid is checked against the server to confirm it is a live session.
        sessionRemote.checkSession(sessionLocal.getSid())
    }

    /** A re-login that is refused for access or an expired token sends the user to the accounts. */
    @Test
    fun failedReLoginGoesBackToAccounts() = offMain {
        signIn()
        sessionRemote.logout(sessionLocal.getSid())
        // Each round uses a SessionRemote that delegates everything except loginToken, which
        // throws the round's code, so every re-login fails.
        for (code in listOf(7, 8)) {
            // Cleared so that each round sees only its own events.
            events.clear()
            val refusing = object : SessionRemote by sessionRemote {
                override fun loginToken(applicationId: String, appVersionCode: Long, token: String) =
                    throw com.jalberix.wialon.data.EnterpriseException(code, "refused")
            }
            val state = itemState(refusing)
            state.startListenEvents(60_000, null)
            try {
                waitFor("session expired on $code") { Event.SESSION_EXPIRED in events }
            } finally {
                state.stopListenEvents()
            }
            // A failed re-login must report only SESSION_EXPIRED, never SESSION_RESTORED.
            assertFalse(Event.SESSION_RESTORED in events)
        }
    }
}
