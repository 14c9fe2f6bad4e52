/*
 * Stand-in for Mojang's Realms server entry; only its type is used.
 */
package com.mojang.realmsclient.dto;

public class RealmsServer {
}
