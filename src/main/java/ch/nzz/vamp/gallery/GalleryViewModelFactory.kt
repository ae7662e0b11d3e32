package ch.nzz.vamp.gallery

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

// Koin definition that creates the gallery view model.
object GalleryViewModelFactory : (Scope, DefinitionParameters) -> GalleryViewModel {

  /**
   * Ignores the scope and parameters; each call builds a new view model.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): GalleryViewModel = GalleryViewModel()

}
