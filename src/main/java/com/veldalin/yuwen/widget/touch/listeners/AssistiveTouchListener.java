package com.veldalin.yuwen.widget.touch.listeners;

import m.query.main.MQElement;

/**
 * Told when the floating button is tapped (not dragged).
 */
public interface AssistiveTouchListener {
    void onClick(MQElement mqElement);
}
