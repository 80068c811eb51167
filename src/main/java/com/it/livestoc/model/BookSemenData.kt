/*
 * Groups service charge entries with ai charges for a semen booking.
 */
package com.it.livestoc.model

import java.util.ArrayList

data class BookSemenData(val services_charges: ArrayList<PendingPayObejct>, val ai_charges: AiChargesModel)
