/*
 * Koin definition that creates a ConfigRepository with no arguments.
 */
package ch.nzz.vamp.data.repository

import org.koin.core.definition.Definition

val ConfigRepositoryDefinition: Definition<ConfigRepository> = {
    ConfigRepository()
}
