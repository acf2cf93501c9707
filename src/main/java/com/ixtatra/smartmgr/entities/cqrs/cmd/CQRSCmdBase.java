package com.ixtatra.smartmgr.entities.cqrs.cmd;

/**
 * Base of the command classes; Consts.CMD_PACKAGE_NAME is taken from this class's package.
 */
public abstract class CQRSCmdBase {
}
