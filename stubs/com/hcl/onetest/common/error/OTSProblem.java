package com.hcl.onetest.common.error;

import java.net.URI;
import java.util.Map;

import org.zalando.problem.AbstractThrowableProblem;
import org.zalando.problem.Status;

/**
 * Stand-in for the maker's common error library, which can't be had here: a problem with a title,
 * detail, type, status and parameters.
 */
public abstract class OTSProblem extends AbstractThrowableProblem {

	private static final long serialVersionUID = 1L;

	protected OTSProblem(final String title, final String detail, final Type type, final Status status,
			final Map<String, Object> parameters) {
		super(type.uri, title, status, detail, null, null, parameters);
	}

	/**
	 * A problem type, given as a path such as "/datasets/databases/sql-error".
	 */
	public static final class Type {

		private final URI uri;

		private Type(final URI uri) {
			this.uri = uri;
		}

		public static Type parse(final String type) {
			return new Type(URI.create(type));
		}
	}
}
