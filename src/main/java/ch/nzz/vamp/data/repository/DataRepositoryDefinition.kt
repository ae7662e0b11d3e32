/*
 * Koin definition that creates a DataRepository with no arguments.
 */
package ch.nzz.vamp.data.repository

import org.koin.core.definition.Definition

val DataRepositoryDefinition: Definition<DataRepository> = {
    DataRepository()
}
