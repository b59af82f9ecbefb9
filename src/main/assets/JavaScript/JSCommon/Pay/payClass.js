// Pay/payClass
