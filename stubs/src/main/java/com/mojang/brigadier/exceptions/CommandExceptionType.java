// Stand-in for Mojang's brigadier CommandExceptionType: marker for the kind of a syntax error.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
