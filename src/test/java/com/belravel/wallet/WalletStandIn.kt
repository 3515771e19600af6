package com.belravel.wallet

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.belravel.standin.StandInServer
import com.belravel.wallet.core.util.WalletSDKInitListener
import com.belravel.wallet.ui.WalletSDKManager
import java.time.Duration
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Test glue: the stand-in server in-process with the wallet SDK pointed at it. */
object WalletStandIn {

    fun start(): StandInServer = StandInServer.start(0).also {
        System.setProperty("wallet.configUrl", it.url("/wallet/sdk_config"))
    }

    /** initWithAppID; true once the SDK has its config (the listener hears onSuccess), false on onError. */
    fun init(appId: String): Boolean {
        val result = CompletableFuture<Boolean>()
        WalletSDKManager.initWithAppID(ApplicationProvider.getApplicationContext(), appId, object : WalletSDKInitListener {
            override fun onSuccess() { result.complete(true) }
            override fun onError() { result.complete(false) }
        })
        val success = result.get(10, TimeUnit.SECONDS)
        if (success) await { WalletSDKManager.getInstance()?.getSDKConfig() != null }
        return success
    }

    /**
     * Runs the main looper, 10 ms of clock at a time, until the condition holds (wallet answers
     * come from OkHttp's threads; Picasso batches its results on a delay).
     */
    fun await(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (condition()) return
            if (System.currentTimeMillis() > deadline) fail("timed out")
            Thread.sleep(10)
        }
    }

    /** A host screen to launch wallet flows from. */
    fun host(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** Creates the activity that the launch call started from the host. */
    @Suppress("UNCHECKED_CAST")
    fun open(host: Activity, launch: () -> Unit): Activity {
        launch()
        val intent: Intent = shadowOf(host).nextStartedActivity
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The visible texts under a view. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
