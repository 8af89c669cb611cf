package com.welvoto.app60369.structure;

/**
 * How a group row opens: SINGLE closes its open siblings, MULTIPLE leaves them open.
 */
public enum NestType {
    SINGLE,
    MULTIPLE
}
