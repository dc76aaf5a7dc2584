/*
 * Application subclass that wires up logging, attribution, Facebook, Koin and Firebase when the
 * process starts. onCreate first configures xlog so that later logDebug calls have printers. It
 * then initializes AppsFlyer, Koin and Firebase synchronously on the main thread. Facebook
 * initialization, daily notification scheduling and temp-image clearing run in GlobalScope
 * coroutines, the first two after a 500 ms delay, so they may finish after onCreate returns.
 */
package com.video.chat

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.multidex.MultiDex
import app.chat.messaging.messagingModule
import app.data.matching.matchingModule
import app.di.appModules
import app.di.dataModule
import app.di.dataUtilModule
import app.rateus.settings.SettingsModule.settingsModule
import app.billing.BillingModule
import app.ui.views.ClearTempImagesTask
import app.ui.views.logDebug
import app.image.BuildFlags
import app.ui.views.AppsFlyerListener
import app.ui.views.LogcatTree
import app.ui.views.CashFileNameProvider
import app.ui.views.CashFileNameFallbackProvider
import com.appsflyer.AppsFlyerLib
import com.facebook.FacebookSdk
import com.google.firebase.FirebaseApp
import com.video.chat.notification.local.LocalNotificationHelper
import com.videochat.olivelite.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import unnamed.LogMessageFormatter

class ChatApp : Application() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installing MultiDex in attachBaseContext makes classes from secondary dex files loadable
        // before onCreate runs.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        Log.d("ChatApp", "onCreate")

        val logConfigBuilder = com.elvishew.xlog.LogConfiguration.Builder()
        // Int.MIN_VALUE is below every xlog level, so no message is filtered out.
        logConfigBuilder.logLevel(Int.MIN_VALUE)
        logConfigBuilder.jsonFormatter(com.elvishew.xlog.formatter.message.json.DefaultJsonFormatter())
        val logConfig: com.elvishew.xlog.LogConfiguration = logConfigBuilder.build()

        // Optional file printer under the external files dir; skipped when that dir is unavailable
        val filePrinter: com.elvishew.xlog.printer.file.FilePrinter?

        if (BuildFlags.isProd) {
            val dir = getExternalFilesDir(null)
            filePrinter = if (dir != null) {
                // Both branches write under ".tmp/" in the external files dir; only the file-name
                // generator and the flattener differ by build flag.
                val printerBuilder = com.elvishew.xlog.printer.file.FilePrinter.Builder("${dir.path}/.tmp/")
                printerBuilder.fileNameGenerator(CashFileNameProvider())
                // 2 * 1024 * 1024 = 2,097,152 bytes, the file size at which the backup strategy
                // rolls the log file.
                printerBuilder.backupStrategy(com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy(2 * 1024 * 1024))
                printerBuilder.flattener(LogMessageFormatter.DEFAULT)
                printerBuilder.build()
            } else null
        } else {
            val dir = getExternalFilesDir(null)
            filePrinter = if (dir != null) {
                val printerBuilder = com.elvishew.xlog.printer.file.FilePrinter.Builder("${dir.path}/.tmp/")
                printerBuilder.fileNameGenerator(CashFileNameFallbackProvider())
                printerBuilder.backupStrategy(com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy(2 * 1024 * 1024))
                printerBuilder.flattener(LogMessageFormatter.SECONDARY)
                printerBuilder.build()
            } else null
        }

        // Without a file printer, logs go to logcat only.
        if (null == filePrinter) {
            com.elvishew.xlog.XLog.init(logConfig, LogcatTree())
        } else {
            com.elvishew.xlog.XLog.init(logConfig,
                    LogcatTree(),
                    filePrinter)
        }

        // The dev key is read from string resources; start must follow init.
        AppsFlyerLib.getInstance().init(getString(R.string.appsflyer_dev_key), AppsFlyerListener(this),this);
        AppsFlyerLib.getInstance().start(this);
        logDebug("ChatApp", "initLogging")
        // A GlobalScope launch without a dispatcher runs on Dispatchers.Default and is tied to no
        // lifecycle. The next log line is therefore printed before Facebook is actually
        // initialized.
        GlobalScope.launch {
            delay(500)
            FacebookSdk.setAutoInitEnabled(true);
            FacebookSdk.setAutoLogAppEventsEnabled(true)
            FacebookSdk.setAdvertiserIDCollectionEnabled(true)
            FacebookSdk.fullyInitialize()
        }
        logDebug("ChatApp", "FacebookSdk inited")

        // Start Koin
        startKoin {
            // Level.ERROR limits Koin's own Android logging to errors.
            androidLogger(Level.ERROR)
            // Android context
            androidContext(this@ChatApp)
            // modules
            modules(
                    dataUtilModule,
                    appModules,
                    dataModule,
                    messagingModule,
                    matchingModule,
                    settingsModule,
                    BillingModule.billingModule
            )
        }
        // Modules are registered once here; components resolved through Koin before this point
        // would fail.
        logDebug("ChatApp", "Koin started")

        FirebaseApp.initializeApp(this);

        logDebug("ChatApp", "FirebaseApp inited")

        GlobalScope.launch {
            delay(500);
            logDebug("ChatApp", "Album inited")

            // This runs on a background thread after the 500 ms delay, so scheduling happens only
            // after onCreate has returned.
            LocalNotificationHelper.scheduleDailyNotification(this@ChatApp, 0,"daily_notification")

            logDebug("ChatApp", "LocalNotificationHelper inited")
        }

        GlobalScope.launch {
            // Constructing the task inside the coroutine keeps any work done by its constructor
            // off the main thread.
            ClearTempImagesTask(this@ChatApp)
        }
    }
}
