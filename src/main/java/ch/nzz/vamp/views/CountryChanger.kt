/*
 * Callback contract for hosts that switch to a new country.
 */
package ch.nzz.vamp.views

import ch.nzz.vamp.data.model.CountryModel

interface CountryChanger {

    fun changeCountry(newCountry: CountryModel)
}
