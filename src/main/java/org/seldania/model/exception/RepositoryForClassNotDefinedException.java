/*
 * Thrown by DatasourceServices when no Spring Data repository is declared for an entity class.
 */
package org.seldania.model.exception;

/**
 * No repository serves the given class.
 */
public class RepositoryForClassNotDefinedException extends Exception {

	private static final long serialVersionUID = 1L;

	public RepositoryForClassNotDefinedException(Class<?> type) {
		super("No repository is defined for " + type.getName());
	}
}
