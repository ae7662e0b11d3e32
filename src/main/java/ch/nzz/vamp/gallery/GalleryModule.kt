/*
 * Registers GalleryViewModel with Koin, and JvmName names the Java class for these top-level
 * declarations.
 */
@file:JvmName("GalleryViewModelKt")

package ch.nzz.vamp.gallery

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val galleryModule: Module = module {
    viewModel { GalleryViewModel() }
}
