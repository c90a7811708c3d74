package net.dalnetor.myapp

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.KeyEvent
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.ComponentActivity
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import net.dalnetor.myapp.ui.theme.DalnetorTheme

/**
 * Hosts one full-screen MyWebView. The back key walks its page history before leaving the
 * activity.
 */
class MainActivity : ComponentActivity() {
    private lateinit var myWebView: MyWebView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        myWebView = MyWebView(this)
        setContentView(myWebView) // Set the WebView as the content

        myWebView.settings.setJavaScriptEnabled(true)
        myWebView.loadUrl("https://www.dalnetor.net")
        // Page scripts reach WebAppInterface as the global object "Android", for example
        // Android.showToast("hi").
        myWebView.addJavascriptInterface(WebAppInterface(this),"Android")
        // Links now pass through MyWebViewClient: pages on the same host stay here, and all others
        // go to another app.
        myWebView.setWebViewClient(MyWebViewClient())
        myWebView.settings.setSupportZoom(true)
        myWebView.settings.builtInZoomControls=true
        myWebView.settings.setDisplayZoomControls(false)
        myWebView.settings.setDomStorageEnabled(true)
    }

    private class MyWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            url: String?
        ): Boolean {
            return if (Uri.parse(url).host == "www.dalnetor.net") {
                // This is my web site, so do not override; let my WebView load
                // the page
                false
            } else {
                // Otherwise, the link is not for a page on my site, so launch
                // another Activity that handles URLs; with none installed, stay on this page
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                try {
                    view?.context!!.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                }
                true
            }
        }

        override fun onFormResubmission(view: WebView?, dontResend: Message?, resend: Message) {
            // Posted form data is always sent again on reload or history navigation, and the user
            // is never asked.
            resend.sendToTarget()
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            resError: WebResourceError?
        ) {
            super.onReceivedError(view, request, resError)
        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed only while the WebView has history to return to.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
            && myWebView.canGoBack()) {
            myWebView.goBack()
            return true
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event)
    }
}

@Composable
fun Greeting(name: String) {
    Text(text = "Hello $name!")
}

/**
 * This is for the Studio preview only. It renders "Hello Android!" inside DalnetorTheme.
 */
@Preview(showBackground = true)
@Composable
fun DefaultPreview() {
    DalnetorTheme {
        Greeting("Android")
    }
}
