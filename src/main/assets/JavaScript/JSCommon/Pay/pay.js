// Pay/pay
