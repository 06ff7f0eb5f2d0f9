/*
 * Roots the data sets' error types in OTSProblem, so each one carries a title, detail, problem
 * type, HTTP status and parameter map.
 */
package com.hcl.products.onetest.datasets.model.errors;

import com.hcl.onetest.common.error.OTSProblem;

import java.util.Map;

import org.zalando.problem.Status;

/**
 * Base of the data sets problems.
 */
public abstract class DatasetsError extends OTSProblem {

	private static final long serialVersionUID = 1L;

	/**
	 * Protected, so only subclasses build one; every argument is passed to OTSProblem unchanged.
	 */
	protected DatasetsError(final String title, final String detail, final OTSProblem.Type type, final Status status,
			final Map<String, Object> parameters) {
		super(title, detail, type, status, parameters);
	}
}
