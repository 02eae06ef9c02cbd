/*
 * Carries the user and privacy protocol version strings; @Keep stops shrinking from renaming them.
 */
package com.mivarex.store.project.agreement

import androidx.annotation.Keep

@Keep
class AgreementBean (
        var UserProtocolVersion: String? = null,
        var PrivacyProtocolVersion: String? = null)
