/*
 * Extends FileProvider with no overrides, inheriting all its URI-sharing behavior unchanged.
 */
package com.renmelio.app.nets

import androidx.core.content.FileProvider

class VMFileProvider : FileProvider() {
}
