/*
 * Empty type for a camera change built by ICameraUpdateFactoryTarget.
 */
package client.rcx.com.freamworklibs.map;

public interface ICameraUpdateTarget {
}
