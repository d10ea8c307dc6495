/*
 * Back-office editor of UserImpl entities; prototype scope makes each getBean call, such as each
 * opened details window, create a new instance.
 */
package org.seldania.layout.details;

import org.seldania.model.entity.UserImpl;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * The details of a UserImpl, the program's user.
 */
@Component
@Scope("prototype")
public class UserImplDetailsLayout extends UserDetailsLayout<UserImpl> {

	private static final long serialVersionUID = 1L;

	@Override
	protected Class<UserImpl> getTargetObjectClass() {
		return UserImpl.class;
	}
}
