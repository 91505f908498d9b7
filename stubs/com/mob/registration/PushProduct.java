// Stand-in for the push SDK's outside core: the push product, as handed to the
// registration-id service com.mob.registration.RegistrationIds.
package com.mob.registration;

public class PushProduct {
}
