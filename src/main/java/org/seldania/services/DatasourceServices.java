/*
 * Generic data access: each call finds the repository that Spring Data registered for the entity
 * class and runs a read or a save on it. The repository index is built on the first call and
 * reused after that.
 */
package org.seldania.services;

import java.util.List;
import java.util.stream.Stream;

import org.seldania.model.exception.RepositoryForClassNotDefinedException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.support.Repositories;
import org.springframework.stereotype.Service;

/**
 * Reads and saves any entity through the Spring Data repository declared for its class.
 */
@Service
public class DatasourceServices {

	@Autowired
	private ApplicationContext applicationContext;

	/**
	 * Null until the first call; after that, the index of every repository in the context.
	 */
	private Repositories repositories;

	/**
	 * Works only with repositories that also extend JpaSpecificationExecutor, as
	 * SubmittedFormRepository does; a null sort means unsorted. The whole list is read before it
	 * is streamed.
	 */
	public <T> Stream<T> streamAll(Class<T> type, Specification<T> specification, Sort sort) throws RepositoryForClassNotDefinedException {
		final JpaSpecificationExecutor<T> repository = this.getRepository(type);
		return repository.findAll(specification, sort == null ? Sort.unsorted() : sort).stream();
	}

	public <T> List<T> findAll(Class<T> type) throws RepositoryForClassNotDefinedException {
		final JpaRepository<T, ?> repository = this.getRepository(type);
		return repository.findAll();
	}

	public <T> List<T> findAll(Example<T> example) throws RepositoryForClassNotDefinedException {
		final JpaRepository<T, ?> repository = this.getRepository(example.getProbeType());
		return repository.findAll(example);
	}

	/**
	 * Chooses the repository by the item's runtime class and returns what save returns, which may
	 * be a different instance from the one passed in.
	 */
	@SuppressWarnings("unchecked")
	public <T> T save(T item) throws RepositoryForClassNotDefinedException {
		final JpaRepository<T, ?> repository = this.getRepository((Class<T>) item.getClass());
		return repository.save(item);
	}

	/**
	 * The repositories are looked up on first use, once every repository bean exists.
	 */
	@SuppressWarnings("unchecked")
	private <R> R getRepository(Class<?> type) throws RepositoryForClassNotDefinedException {
		if (this.repositories == null) {
			this.repositories = new Repositories(this.applicationContext);
		}
		// A class with no repository raises the checked exception instead of giving an empty
		// result.
		return (R) this.repositories.getRepositoryFor(type).orElseThrow(() -> new RepositoryForClassNotDefinedException(type));
	}
}
