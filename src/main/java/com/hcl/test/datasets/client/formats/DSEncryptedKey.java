package com.hcl.test.datasets.client.formats;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Use to hold an encrypted key
 *
 */
public class DSEncryptedKey {

	/**
	 * Jackson maps this to the JSON field "value"; the key is held still encrypted.
	 */
	@JsonProperty public String value;
}
