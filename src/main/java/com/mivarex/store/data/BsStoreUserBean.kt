/*
 * Holds a user's token, numeric id and profile text, with @Keep stopping shrinking from renaming
 * the fields.
 */
package com.mivarex.store.data

import androidx.annotation.Keep

@Keep
class BsStoreUserBean(
	var Token: String? = null,
	var Uid: Long = 0,
	var UnionId: String? = null,
	var Avatar: String? = null,
	var Phone: String? = null,
	var NickName: String? = null,
)
