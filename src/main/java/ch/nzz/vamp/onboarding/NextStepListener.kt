/*
 * Callback for onboarding progress: step completion and region choice.
 */
package ch.nzz.vamp.onboarding

import ch.nzz.vamp.data.model.Region

interface NextStepListener {
  fun onStepCompleted()
  fun onRegionSelected(region: Region)
}
