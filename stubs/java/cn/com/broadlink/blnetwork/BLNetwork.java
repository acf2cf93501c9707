// Stand-in for BroadLink's BLNetwork (cn.com.broadlink): the app only keeps a reference to it.
package cn.com.broadlink.blnetwork;

/**
 * Has no members in this stub, unlike BroadLink's class.
 */
public class BLNetwork {
}
