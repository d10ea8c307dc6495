package org.seldania.model.entity;

import java.util.Objects;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

/**
 * Identity of every entity. Two entities of one class are equal when they share an id, so an item
 * loaded again is found among the items of a combo box or check box group.
 */
@MappedSuperclass
public abstract class BaseEntity {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * This class has no setter; with IDENTITY generation the database assigns the id on insert.
	 */
	public Long getId() {
		return this.id;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		// An entity without an id is equal only to itself, so two unsaved entities never match.
		if (other == null || this.getClass() != other.getClass() || this.id == null) {
			return false;
		}
		// Ids are compared with equals, because comparing boxed Long values with == can fail for
		// equal ids.
		return this.id.equals(((BaseEntity) other).id);
	}

	@Override
	public int hashCode() {
		// A null id hashes to 0, which agrees with equals, since an unsaved entity matches only
		// itself.
		return Objects.hashCode(this.id);
	}
}
