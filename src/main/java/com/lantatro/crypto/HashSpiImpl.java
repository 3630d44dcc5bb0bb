/*
 * Empty abstract base that hash engines extend to implement HashSpi.
 */
package com.lantatro.crypto;

public abstract class HashSpiImpl implements HashSpi
{
}
