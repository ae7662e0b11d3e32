/*
 * Abstract base that leaves the Parcelable methods to each subclass.
 */
package ch.nzz.vamp.data.model

import android.os.Parcelable

abstract class ConversionElement : Parcelable
