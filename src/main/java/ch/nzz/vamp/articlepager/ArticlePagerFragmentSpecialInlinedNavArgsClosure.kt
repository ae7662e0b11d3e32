package ch.nzz.vamp.articlepager

import android.os.Bundle

import androidx.fragment.app.Fragment

/**
 * Provides the argument bundle for Safe Args.
 * Throws an IllegalStateException if the fragment doesn't have arguments.
 */
class ArticlePagerFragmentSpecialInlinedNavArgsClosure(private val fragment: Fragment) : () -> Bundle {
    /**
     * The fragment must already have arguments when this is called.
     */
    override fun invoke() = fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
