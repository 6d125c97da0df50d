/*
 * Checks that an mxc URI maps to a "server/mediaId" path, and that another scheme, a ".." segment
 * or an empty media id each give null.
 */
package io.element.android.libraries.matrix.impl.mxc

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class DefaultMxcToolsTest {
    @Test
    fun `a media URI gives its server and media id as a path, anything else nothing`() {
        val tools = DefaultMxcTools()
        assertEquals("chat.example/AbC-123_x", tools.mxcUri2FilePath("mxc://chat.example/AbC-123_x"))
        assertNull(tools.mxcUri2FilePath("https://chat.example/AbC"))
        assertNull(tools.mxcUri2FilePath("mxc://chat.example/../etc"))
        assertNull(tools.mxcUri2FilePath("mxc://chat.example/"))
    }
}
