/*
 * A back-office user: identity, contact details, chosen language, enabled flag, password and
 * roles. Its username, name, surname and e-mail are the columns of the Users list.
 */
package org.seldania.model.entity;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

@Entity
public class UserImpl extends BaseEntity {

	private String username;
	private String name;
	private String surname;
	private String email;

	/**
	 * Many users share one Language row.
	 */
	@ManyToOne
	private Language language;

	/**
	 * A Boolean, so it may be null as well as true or false.
	 */
	private Boolean enabled;

	private String password;

	/**
	 * Declared as the Role interface, so targetEntity names the entity JPA maps; roles load
	 * together with the user.
	 */
	@ManyToMany(targetEntity = RoleImpl.class, fetch = FetchType.EAGER)
	private Set<Role> roles = new HashSet<>();

	public String getUsername() {
		return this.username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSurname() {
		return this.surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public String getEmail() {
		return this.email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Language getLanguage() {
		return this.language;
	}

	public void setLanguage(Language language) {
		this.language = language;
	}

	public Boolean getEnabled() {
		return this.enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public String getPassword() {
		return this.password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Returns the held set itself, so a role added to it is linked to the user when the user is
	 * saved.
	 */
	public Set<Role> getRoles() {
		return this.roles;
	}

	public void setRoles(Set<Role> roles) {
		this.roles = roles;
	}
}
