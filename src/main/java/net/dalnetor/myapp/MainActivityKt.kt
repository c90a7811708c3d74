@file:JvmName("MainActivityKt")

package net.dalnetor.myapp

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import net.dalnetor.myapp.ui.theme.DalnetorTheme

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
