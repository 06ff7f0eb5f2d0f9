/*
 * Holds one database connection's settings as an immutable value. Jackson builds it through the
 * annotated constructor and writes it out through the annotated getters, but the password, cert
 * and cert password getters are left out of JSON output. A nested builder creates new instances.
 * Through toBuilder it can also copy every field of an existing instance, so callers can change a
 * few values and build again. Equality and hashing use the same eleven fields.
 */
package com.hcl.products.onetest.datasets.model.databases;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.hcl.products.onetest.datasets.model.annotations.Nullable;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import java.util.Objects;

public final class DatabaseConnection {

	private final String id;
	private final String name;
	private final String driver;
	private final String url;
	private final String username;
	private final String password;
	private final String schema;
	private final String description;
	private final String cert;
	private final String certPassword;
	private final String classificationId;
	private final String ownerId;

	/**
	 * Jackson calls this constructor and matches each JSON key to the parameter of the same name.
	 * Values are stored as given, with no null or blank checks, so the NotBlank and NotNull rules
	 * on the getters hold only where a Bean Validation validator is run against the object.
	 */
	@JsonCreator
	public DatabaseConnection(@JsonProperty("id") final String id, @JsonProperty("name") final String name,
			@JsonProperty("driver") final String driver, @JsonProperty("url") final String url,
			@JsonProperty("username") final String username, @JsonProperty("password") final String password,
			@JsonProperty("schema") final String schema, @JsonProperty("description") final String description,
			@JsonProperty("cert") final String cert, @JsonProperty("certPassword") final String certPassword,
			@JsonProperty("classificationId") final String classificationId,
			@JsonProperty("ownerId") final String ownerId) {
		super();
		this.id = id;
		this.name = name;
		this.driver = driver;
		this.url = url;
		this.username = username;
		this.password = password;
		this.schema = schema;
		this.description = description;
		this.cert = cert;
		this.certPassword = certPassword;
		this.classificationId = classificationId;
		this.ownerId = ownerId;
	}

	/**
	 * Starts a builder whose fields are all null until set. The builder's no-argument constructor
	 * is package-private, so code outside this package has to come through here.
	 */
	public static DatabaseConnectionBuilder builder() {
		return new DatabaseConnectionBuilder();
	}

	/**
	 * Seeds a builder from this instance, cert included, so
	 * connection.toBuilder().password(p).build() yields a copy that differs only in password.
	 */
	public DatabaseConnectionBuilder toBuilder() {
		return new DatabaseConnectionBuilder(this);
	}

	@JsonProperty("id")
	@Schema(description = "A unique ID for the db connection (read-only)")
	@Nullable
	public String getId() {
		return id;
	}

	@JsonProperty("name")
	@Schema(description = "Name of the db connection")
	@NotBlank
	public String getName() {
		return name;
	}

	@JsonProperty("driver")
	@Schema(description = "The database driver to use")
	@NotBlank
	public String getDriver() {
		return driver;
	}

	@JsonProperty("url")
	@Schema(description = "The URI to connect to the db")
	@NotBlank
	public String getUrl() {
		return url;
	}

	@JsonProperty("username")
	@Schema(description = "Database credentials (username)")
	@NotNull
	public String getUsername() {
		return username;
	}

	@JsonIgnore	// Do not serialise
	@Schema(description = "Database credentials (password)")
	@Nullable
	public String getPassword() {
		return password;
	}

	@JsonProperty("schema")
	@Schema(description = "The name of the schema to use (if not default)")
	@Nullable
	public String getSchema() {
		return schema;
	}

	@JsonProperty("description")
	@Schema(description = "Description of the database (optional)")
	@Nullable
	public String getDescription() {
		return description;
	}

	@JsonIgnore
	@Schema(description = "SSL cert (if applicable)")
	@Nullable
	public String getCert() {
		return cert;
	}

	/**
	 * The getter is named getCertPwd, while the constructor key and builder method use
	 * certPassword. Like the password and cert getters, it is not written to JSON.
	 */
	@JsonIgnore
	@Schema(description = "SSL cert password (if applicable)")
	@Nullable
	public String getCertPwd() {
		return certPassword;
	}

	@JsonProperty("classificationId")
	@Schema(description = "The data security classification this connection is mapped to (if applicable)")
	@Nullable
	public String getClassificationId() {
		return classificationId;
	}

	@JsonProperty("ownerId")
	@Schema(description = "The user ID of the creator/owner of this connection")
	@Nullable
	public String getOwnerId() {
		return ownerId;
	}

	// The cert itself is not part of equality
	@Override
	public int hashCode() {
		// Hashes exactly the fields compared in equals, so equal objects hash alike. Password and
		// certPassword take part even though they are never serialised, so two instances that
		// produce the same JSON can still be unequal.
		return Objects.hash(id, name, driver, url, username, password, schema, description, certPassword,
				classificationId, ownerId);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Compares exact classes. Because the class is final, this gives the same result as an
		// instanceof test.
		if (getClass() != obj.getClass()) {
			return false;
		}
		DatabaseConnection other = (DatabaseConnection) obj;
		// Objects.equals treats two nulls as equal, so connections that both leave optional fields
		// such as schema or description unset still match on them.
		return Objects.equals(id, other.id) && Objects.equals(name, other.name)
				&& Objects.equals(driver, other.driver) && Objects.equals(url, other.url)
				&& Objects.equals(username, other.username) && Objects.equals(password, other.password)
				&& Objects.equals(schema, other.schema) && Objects.equals(description, other.description)
				&& Objects.equals(certPassword, other.certPassword)
				&& Objects.equals(classificationId, other.classificationId) && Objects.equals(ownerId, other.ownerId);
	}

	/**
	 * Each setter stores its argument and returns this for chaining. Calling build again produces
	 * a fresh instance from whatever values the builder holds at that moment.
	 */
	public static final class DatabaseConnectionBuilder {
		private String id;
		private String name;
		private String driver;
		private String url;
		private String username;
		private String password;
		private String schema;
		private String description;
		private String cert;
		private String certPassword;
		private String classificationId;
		private String ownerId;

		DatabaseConnectionBuilder() {}

		/**
		 * Reads through the getters, so certPassword is taken from getCertPwd. A null source
		 * throws NullPointerException on the first getter call.
		 */
		private DatabaseConnectionBuilder(final DatabaseConnection source) {
			id = source.getId();
			name = source.getName();
			driver = source.getDriver();
			url = source.getUrl();
			username = source.getUsername();
			password = source.getPassword();
			schema = source.getSchema();
			description = source.getDescription();
			cert = source.getCert();
			certPassword = source.getCertPwd();
			classificationId = source.getClassificationId();
			ownerId = source.getOwnerId();
		}

		public DatabaseConnectionBuilder id(final String id) {
			this.id = id;
			return this;
		}

		public DatabaseConnectionBuilder name(final String name) {
			this.name = name;
			return this;
		}

		public DatabaseConnectionBuilder driver(final String driver) {
			this.driver = driver;
			return this;
		}

		public DatabaseConnectionBuilder url(final String url) {
			this.url = url;
			return this;
		}

		public DatabaseConnectionBuilder username(final String username) {
			this.username = username;
			return this;
		}

		public DatabaseConnectionBuilder password(final String password) {
			this.password = password;
			return this;
		}

		public DatabaseConnectionBuilder schema(final String schema) {
			this.schema = schema;
			return this;
		}

		public DatabaseConnectionBuilder description(final String description) {
			this.description = description;
			return this;
		}

		public DatabaseConnectionBuilder cert(final String cert) {
			this.cert = cert;
			return this;
		}

		public DatabaseConnectionBuilder certPassword(final String certPassword) {
			this.certPassword = certPassword;
			return this;
		}

		public DatabaseConnectionBuilder classificationId(final String classificationId) {
			this.classificationId = classificationId;
			return this;
		}

		public DatabaseConnectionBuilder ownerId(final String ownerId) {
			this.ownerId = ownerId;
			return this;
		}

		/**
		 * No field is required here, so any field never set reaches the constructor as null.
		 */
		public DatabaseConnection build() {
			return new DatabaseConnection(id, name, driver, url, username, password, schema, description, cert,
					certPassword, classificationId, ownerId);
		}
	}
}
