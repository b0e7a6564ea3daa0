package com.velrifen.helper.utilities

object S3Item {
    /** A file's S3 key; the sync keeps its local copy in the files dir under the same name. */
    class S3URL(val key: String)
}
