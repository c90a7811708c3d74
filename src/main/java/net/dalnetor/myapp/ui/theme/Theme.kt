/*
 * Wraps any composable content in MaterialTheme with its default colors, typography and shapes.
 */
package net.dalnetor.myapp.ui.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun DalnetorTheme(content: @Composable () -> Unit) {
    MaterialTheme(content = content)
}
