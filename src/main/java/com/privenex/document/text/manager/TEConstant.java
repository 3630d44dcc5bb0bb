package com.privenex.document.text.manager;

/**
 * Text editor constant groups. Callers use the values as literals, so only the group types are
 * kept.
 */
public interface TEConstant {
    interface Flag {
    }

    interface Size {
    }

    interface StringReference {
    }
}
