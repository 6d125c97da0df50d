/*
 * Checks that DefaultAccountProviderAccessControl lets an enterprise build sign in only on the
 * enterprise service's homeserver, and lets other builds sign in on any server.
 */
package io.element.android.features.login.impl.accesscontrol

import io.element.android.features.enterprise.impl.DefaultEnterpriseService
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DefaultAccountProviderAccessControlTest {
    @Test
    fun `an enterprise build only signs in on its own homeserver`() {
        val accessControl = DefaultAccountProviderAccessControl(isEnterpriseBuild = true, enterpriseService = DefaultEnterpriseService())
        // Mixed case and a trailing slash are still expected to match the enterprise homeserver.
        assertTrue(accessControl.isAllowedToConnectToAccountProvider("https://Homeserver.example/"))
        assertFalse(accessControl.isAllowedToConnectToAccountProvider("https://other.example"))
    }

    @Test
    fun `other builds sign in anywhere`() {
        val accessControl = DefaultAccountProviderAccessControl(isEnterpriseBuild = false, enterpriseService = DefaultEnterpriseService())
        // When isEnterpriseBuild is false, the enterprise service's homeserver puts no limit on
        // the URL.
        assertTrue(accessControl.isAllowedToConnectToAccountProvider("https://other.example"))
    }
}
