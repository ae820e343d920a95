package com.evrobex.app.view.coustom;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An ArrayList that also declares Serializable in its own type, for places that ask for that type.
 */
public class SerializableList<E> extends ArrayList<E> implements Serializable {
	private static final long serialVersionUID = 1L;

}
