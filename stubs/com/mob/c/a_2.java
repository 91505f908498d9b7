// Stand-in for the push SDK's outside core (com.mob.c.a_2): the push product, as handed to the
// registration-id service com.mob.c.b.a_2.
package com.mob.c;

public class a_2 {
}
