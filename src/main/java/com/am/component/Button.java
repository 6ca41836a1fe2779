/*
 * A component that carries a Runnable, which SpriteButton runs on release.
 */
package com.am.component;

public interface Button extends Component {
	void setAction(Runnable listener);
}
