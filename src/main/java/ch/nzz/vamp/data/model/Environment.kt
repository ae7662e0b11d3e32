/*
 * Maps a text name to a deployment environment.
 */
package ch.nzz.vamp.data.model

enum class Environment {
    PROD, STAGE, TEST, NONE;


    companion object {
        fun getFromString(environment: String): Environment? {
            // Upper-casing makes "stage" match STAGE; any other text, "none" included, gives PROD,
            // so neither null nor NONE is returned.
            return when (environment.uppercase()) {
                STAGE.name -> STAGE
                TEST.name -> TEST
                PROD.name -> PROD
                else -> PROD
            }
        }
    }
}
