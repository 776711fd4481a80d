// Stand-in replacement for Anko, written for this project (Anko is served by no registry):
// a click listener taking a Kotlin function.
package org.jetbrains.anko.sdk27.listeners

import android.view.View

fun View.onClick(l: (v: View?) -> Unit) = setOnClickListener { v -> l(v) }
