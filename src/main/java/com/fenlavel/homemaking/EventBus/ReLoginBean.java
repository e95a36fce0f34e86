/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package com.fenlavel.homemaking.EventBus;

public class ReLoginBean  {

}
