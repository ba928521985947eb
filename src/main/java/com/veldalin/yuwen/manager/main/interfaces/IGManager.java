/*
 * Declares a single operation that receives an MQElement passed as banner.
 */
package com.veldalin.yuwen.manager.main.interfaces;

import m.query.main.MQElement;

public interface IGManager {
	void banner(final MQElement banner);
}
